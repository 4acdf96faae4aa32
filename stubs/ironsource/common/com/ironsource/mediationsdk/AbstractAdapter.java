/*
 * Stand-in for the mediation SDK's adapter base class (not the real SDK): the provider name, the
 * host's debug setting, the smash lists and active smashes, the calls by which the host registers
 * a smash, the screen helpers, and the ad-unit methods that the host calls on every adapter.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public abstract class AbstractAdapter {

    /** The host setting (a system property) that turns the adapters' debug logging on. */
    public static final String DEBUG_SETTING = "ironsource.adapters.debug";

    private final String mProviderName;

    protected CopyOnWriteArrayList<RewardedVideoSmashListener> mAllRewardedVideoSmashes = new CopyOnWriteArrayList<>();
    protected CopyOnWriteArrayList<InterstitialSmashListener> mAllInterstitialSmashes = new CopyOnWriteArrayList<>();
    protected CopyOnWriteArrayList<BannerSmashListener> mAllBannerSmashes = new CopyOnWriteArrayList<>();

    protected RewardedVideoSmashListener mActiveRewardedVideoSmash;
    protected InterstitialSmashListener mActiveInterstitialSmash;
    protected BannerSmashListener mActiveBannerSmash;

    public AbstractAdapter(String providerName) {
        mProviderName = providerName;
    }

    public String getProviderName() {
        return mProviderName;
    }

    /**
     * This stub reads the flag from a Java system property, whereas the real adapters take it from
     * the mediation SDK, which the app sets through IronSource.setAdaptersDebug.
     */
    public boolean isAdaptersDebugEnabled() {
        return Boolean.getBoolean(DEBUG_SETTING);
    }

    protected int getScreenWidthDp(Activity activity) {
        return activity.getResources().getConfiguration().screenWidthDp;
    }

    protected boolean isLargeScreen(Activity activity) {
        return AdapterUtils.isLargeScreen(activity);
    }

    public abstract String getVersion();

    public abstract String getCoreSDKVersion();

    protected abstract void setConsent(boolean consent);

    public abstract void setAge(int age);

    public abstract void setGender(String gender);

    protected void addRewardedVideoListener(RewardedVideoSmashListener listener) {
        mAllRewardedVideoSmashes.add(listener);
    }

    protected void addInterstitialListener(InterstitialSmashListener listener) {
        mAllInterstitialSmashes.add(listener);
    }

    protected void addBannerListener(BannerSmashListener listener) {
        mAllBannerSmashes.add(listener);
    }

    protected void removeBannerListener(BannerSmashListener listener) {
        mAllBannerSmashes.remove(listener);
    }

    public abstract void initRewardedVideo(Activity activity, String appKey, String userId, JSONObject config,
                                           RewardedVideoSmashListener listener);

    public abstract void fetchRewardedVideo(JSONObject config);

    public abstract boolean isRewardedVideoAvailable(JSONObject config);

    public abstract void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener);

    public abstract void initInterstitial(Activity activity, String appKey, String userId, JSONObject config,
                                          InterstitialSmashListener listener);

    public abstract void loadInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract void showInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract boolean isInterstitialReady(JSONObject config);

    public abstract void initBanners(Activity activity, String appKey, String userId, JSONObject config,
                                     BannerSmashListener listener);

    public abstract void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener);

    public abstract void reloadBanner(JSONObject config);

    public abstract void destroyBanner(JSONObject config);
}
