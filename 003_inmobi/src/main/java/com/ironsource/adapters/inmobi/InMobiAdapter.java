/*
 * Connects the ironSource mediation layer to the InMobi SDK for rewarded video, interstitial and
 * banner ads. Rewarded video and interstitial both use an InMobiInterstitial with this adapter as
 * the listener, and each callback finds its format by comparing the firing instance with the two
 * fields. Banners use a new InMobiBanner on each load, whose own listener forwards events to the
 * active banner smash. A shared init runs InMobiSdk.init once on the UI thread, then builds or
 * loads the object for the requested format. The init calls must come before loading or showing,
 * because those paths use the instances init creates.
 */
package com.ironsource.adapters.inmobi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing InterstitialAdListener2 lets one object receive events for both the rewarded and
 * the interstitial InMobiInterstitial. Every callback below therefore compares its argument with
 * both fields before notifying anyone.
 */
public class InMobiAdapter extends AbstractAdapter implements InMobiInterstitial.InterstitialAdListener2 {

    // Mandatory fields
    private static final String VERSION = "4.2.0";
    /**
     * These are the adConfig keys read by the init methods. placementId is read once as a string,
     * to check it is present, and once as a long, to check it is numeric.
     */
    private final String ACCOUNT_ID = "accountId";
    private final String PLACEMENT_ID = "placementId";

    // Member Variables
    private InMobiInterstitial mInMobiRewardedVideo;
    /**
     * Both InMobiInterstitial fields, including the rewarded one above, are created lazily inside
     * init's UI-thread runnable and reused after that. They stay null until the matching init has
     * run, which is why the ready checks test for null.
     */
    private InMobiInterstitial mInMobiInterstitial;
    /**
     * Set inside init's synchronized block after the first InMobiSdk.init. Later init calls for
     * any format skip straight to their own branch.
     */
    private Boolean mAlreadyInitiated = false;
    /**
     * Holds the banner from the latest loadBanner. Each load replaces it, and destroyBanner clears
     * it.
     */
    private InMobiBanner mInMobiBanner;
    /**
     * Holds the text form of the last setConsent value. While it is null, consentObject adds no
     * consent key.
     */
    private String mConsentCollectingUserData;

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static InMobiAdapter startAdapter(String providerName) {
        return new InMobiAdapter(providerName);
    }

    private InMobiAdapter(String providerName) {
        // Only the banner smash list is created here. The rewarded and interstitial lists used
        // below are not declared in this class.
        super(providerName);

        // Multi Smash - list of all Smashes for each format (for callbacks)
        mAllBannerSmashes = new CopyOnWriteArrayList<>();
        mInMobiBanner = null;
    }

    public static IntegrationData getIntegrationData(Activity activity) {
        // Lists the InMobi activity the app must declare and the Picasso library recorded as an
        // external dependency.
        IntegrationData ret = new IntegrationData("InMobi", VERSION);
        ret.activities = new String[]{
                "com.inmobi.rendering.InMobiAdActivity"
        };
        ret.externalLibs = new ArrayList<>();
        ret.externalLibs.add(new Pair<>("com.squareup.picasso.Picasso", "picasso:2.5.2"));
        return ret;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        // Returns the version of the linked InMobi SDK, which is separate from the adapter's own
        // VERSION.
        return InMobiSdk.getVersion();
    }

    @Override
    protected void setConsent(boolean consent) {
        // The value is kept as "true" or "false" so consentObject can rebuild the payload later.
        // It is used both for this immediate update and for an InMobiSdk.init that has not run
        // yet.
        mConsentCollectingUserData = Boolean.toString(consent);
        InMobiSdk.updateGDPRConsent(consentObject());
    }

    @Override
    public void setAge(int age) {
        InMobiSdk.setAge(age);
    }
    @Override
    public void setGender(String gender) {
        // Matching ignores case. Any other value, including null, leaves InMobi's gender setting
        // unchanged.
        if ("male".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        } else if ("female".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }
    }

    /**
     * Builds a fresh map that tags each request with the partner code and the adapter version.
     * Every interstitial, rewarded and banner object created here receives one.
     */
    private Map<String, String> getExtrasMap() {
        Map<String, String> map = new HashMap<>();
        map.put("tp", "c_supersonic");
        map.put("tp-ver", getVersion());
        return map;
    }

    /**
     * Shared entry for all three formats, run through runOnUiThread so InMobi objects are created
     * and loaded on the UI thread. The type string picks the branch. Rewarded video creates its
     * instance and loads at once. Interstitial only creates its instance and reports init success,
     * leaving the load to loadInterstitial. Banner only reports init success. Callers pass 0 for
     * the placement id their format does not use.
     */
    private synchronized void init(final Activity activity, final String type, final String account_id,
                                   final long rv_placement_id, final long is_placement_id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK is initialised at most once per adapter. A second format's init still
                // runs its own branch below.
                synchronized (mAlreadyInitiated) {
                    if(!mAlreadyInitiated) {
                        // Passes the consent known at this moment. A later setConsent reaches
                        // InMobi through updateGDPRConsent instead.
                        InMobiSdk.init(activity, account_id, consentObject() );

                        boolean isDebugEnabled = false;
                        try
                        {
                            // newer adapter tools provide isAdaptersDebugEnabled
                            isDebugEnabled = isAdaptersDebugEnabled();
                        }
                        catch (NoSuchMethodError e)
                        {
                            // For old tools keep disable mode
                            isDebugEnabled = false;
                        }

                        // Debug logging is turned on only when the host reports that adapter
                        // debugging is enabled; otherwise InMobi logging is switched off.
                        if (isDebugEnabled) {
                            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                        } else {
                            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
                        }

                        mAlreadyInitiated = true;
                    }

                    // A new extras map is built on every call, but it is applied only when an
                    // instance is first created.
                    Map<String, String> map = getExtrasMap();

                    if ("Rewarded Video".equals(type)) {
                        // Only the first rewarded init creates the instance with its placement id.
                        // Every call still starts a load, whose result reaches all smashes through
                        // onAdLoadSucceeded or onAdLoadFailed.
                        if (mInMobiRewardedVideo == null) {
                            mInMobiRewardedVideo = new InMobiInterstitial(activity, rv_placement_id, InMobiAdapter.this);
                            mInMobiRewardedVideo.setExtras(map);
                        }

                        mInMobiRewardedVideo.load();
                    } else if (type.equals("Interstitial")) {
                        // The interstitial is created here but not loaded, so loadInterstitial has
                        // to be called afterwards.
                        if (mInMobiInterstitial == null) {
                            mInMobiInterstitial = new InMobiInterstitial(activity, is_placement_id, InMobiAdapter.this);
                            mInMobiInterstitial.setExtras(map);
                        }

                        // no interstitial init callbacks, calling success on initiation
                        for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
                            // Null entries are skipped here, as in every loop over the smash lists
                            // in this class.
                            if (smash != null) {
                                smash.onInterstitialInitSuccess();
                            }
                        }
                    } else if (type.equals("Banner")) {
                        // no banner init callbacks, calling success on initiation
                        for (BannerSmashListener smash : mAllBannerSmashes) {
                            if (smash != null) {
                                smash.onBannerInitSuccess();
                            }
                        }
                    }
                }
            }
        });
    }

    // ---------------- Rewarded Video API -----------------
    public void initRewardedVideo(final Activity activity, final String appKey, final String userId,
                                  JSONObject adConfig, RewardedVideoSmashListener listener) {
        // optString returns an empty string for an absent key, so a missing account or placement
        // id fails here. Only the passed listener is told the ad is unavailable.
        if (TextUtils.isEmpty(adConfig.optString(ACCOUNT_ID)) ||
                (TextUtils.isEmpty(adConfig.optString(PLACEMENT_ID)))) {
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
            }
            return;
        }

        // optLong gives 0 when placementId is present but not numeric, for example "abc". In that
        // case every registered rewarded smash, not only the caller, is told availability is
        // false.
        if (adConfig.optLong(PLACEMENT_ID) == 0) {
            for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                if (smash != null) {
                    smash.onRewardedVideoAvailabilityChanged(false);
                }
            }
            return;
        }

        // The interstitial placement argument is 0 because only the rewarded branch of init reads
        // rv_placement_id.
        init(activity, "Rewarded Video", adConfig.optString(ACCOUNT_ID), adConfig.optLong(PLACEMENT_ID), 0);
    }

    /**
     * Rewarded ads are loaded by init and loaded again after each dismissal, so nothing happens
     * here.
     */
    @Override
    public void fetchRewardedVideo(JSONObject providerSettings) {
    }

    @Override
    public boolean isRewardedVideoAvailable(final JSONObject providerSettings) {
        // The null check covers calls made before init's UI-thread runnable has created the
        // instance.
        return mInMobiRewardedVideo != null && mInMobiRewardedVideo.isReady();
    }

    @Override
    public void showRewardedVideo(JSONObject providerSettings, RewardedVideoSmashListener smashListener) {
        // Stored before posting so the opened, rewarded and closed callbacks fired during show
        // reach this smash.
        mActiveRewardedVideoSmash = smashListener;

        // Runs on the main looper. This path expects initRewardedVideo to have created
        // mInMobiRewardedVideo.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mInMobiRewardedVideo.isReady()) {
                    mInMobiRewardedVideo.show();
                } else {
                    // When nothing is ready, the active smash gets a show failure and every
                    // rewarded smash learns the ad is unavailable.
                    if (mActiveRewardedVideoSmash != null) {
                        mActiveRewardedVideoSmash.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
                    }
                    // Report IS that the ad is unavailable
                    for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                        if (smash != null) {
                            smash.onRewardedVideoAvailabilityChanged(false);
                        }
                    }
                }
            }
        });
    }
    // ---------------- Interstitial API -----------------
    public void initInterstitial(final Activity activity, String appKey, String userId,
                                 JSONObject adConfig, InterstitialSmashListener listener) {
        // Same presence check as the rewarded path, but failure is reported to the passed listener
        // as an init failure with "Missing params".
        if (TextUtils.isEmpty(adConfig.optString(ACCOUNT_ID)) ||
                (TextUtils.isEmpty(adConfig.optString(PLACEMENT_ID)))) {
            if (listener != null) {
                listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError(
                        "Missing params", "Interstitial"));
            }
            return;
        }

        // A non-numeric placementId, which optLong turns into 0, fails every registered
        // interstitial smash with code 505.
        if (adConfig.optLong(PLACEMENT_ID) == 0) {
            for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
                if (smash != null) {
                    smash.onInterstitialInitFailed(new IronSourceError(
                            505, "placementId value must be numeric"));
                }
            }
            return;
        }

        init(activity, "Interstitial", adConfig.optString(ACCOUNT_ID), 0, adConfig.optLong(PLACEMENT_ID));
    }

    /**
     * Loads on the main looper and relies on initInterstitial having created mInMobiInterstitial.
     * The result goes to all interstitial smashes through onAdLoadSucceeded or onAdLoadFailed, not
     * to the listener argument.
     */
    @Override
    public void loadInterstitial(JSONObject adConfig, InterstitialSmashListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mInMobiInterstitial.load();
            }
        });
    }

    @Override
    public void showInterstitial(JSONObject adConfig, InterstitialSmashListener smashListener) {
        // Stored before posting so the opened, clicked and closed callbacks reach this smash.
        mActiveInterstitialSmash = smashListener;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing or unready instance is reported only to the active smash as a show
                // failure. Unlike the rewarded path, no availability change is broadcast.
                if (mInMobiInterstitial != null && mInMobiInterstitial.isReady()) {
                    mInMobiInterstitial.show();
                } else if (mActiveInterstitialSmash != null) {
                    mActiveInterstitialSmash.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
                }
            }
        });
    }

    @Override
    public boolean isInterstitialReady(JSONObject adConfig) {
        return mInMobiInterstitial != null && mInMobiInterstitial.isReady();
    }

    //Method for adding to the all banner smashes list this specific instance of Banner smash
    protected void addBannerListener(BannerSmashListener smashListener){
        // CopyOnWriteArrayList lets the callback loops iterate while listeners are added or
        // removed.
        mAllBannerSmashes.add(smashListener);
    }


    //Method for removing from the all banner smashes list this specific instance of Banner smash
    protected void removeBannerListener(BannerSmashListener smashListener){
        mAllBannerSmashes.remove(smashListener);
    }

    @Override
    public void initBanners(final Activity activity, String appKey, String userId,
                            JSONObject adConfig, final BannerSmashListener listener) {
        // Only the placement id is checked for banners. Absent and non-numeric values both give 0
        // and fail every registered banner smash with code 505.
        if (adConfig.optLong(PLACEMENT_ID) == 0) {
            for (BannerSmashListener smash : mAllBannerSmashes) {
                if (smash != null) {
                    smash.onBannerInitFailed(new IronSourceError(
                            505, "placementId value must be numeric"));
                }
            }
            return;
        }

        // Both placement ids are 0 because banners need no object at init time; createBanner
        // builds one per load.
        init(activity, "Banner", adConfig.optString(ACCOUNT_ID), 0, 0);
    }

    /**
     * Builds a banner for the placement in adConfig and connects its listener to
     * mActiveBannerSmash. That field is read when each event fires, so a later loadBanner
     * redirects events to its own smash. The layoutParams are returned to the smash together with
     * the loaded view.
     */
    private InMobiBanner createBanner (final Activity activity, final JSONObject adConfig,
                                       final RelativeLayout.LayoutParams layoutParams)
    {
        final InMobiBanner adView = new InMobiBanner(activity, adConfig.optLong(PLACEMENT_ID));
        adView.setExtras(getExtrasMap());
        adView.setListener(new InMobiBanner.BannerAdListener() {

            // Reward events do not apply to banners and are ignored.
            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            }

            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "InMobiBanner, onAdLoadSucceeded",
                        1);
                if (mActiveBannerSmash != null) {
                    // The smash receives the view and the layout params computed in loadBanner,
                    // with null as the middle argument.
                    mActiveBannerSmash.onBannerAdLoaded(adView, null, layoutParams);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "InMobiBanner, onAdLoadFailed; error: " + inMobiAdRequestStatus.getMessage(),
                        1);
                if (mActiveBannerSmash != null) {
                    IronSourceError error = ErrorBuilder.buildLoadFailedError(inMobiAdRequestStatus.getMessage());
                    mActiveBannerSmash.onBannerAdLoadFailed(error);
                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "InMobiBanner, onAdDisplayed",
                        1);
                if (mActiveBannerSmash != null) {
                    mActiveBannerSmash.onBannerAdScreenPresented();
                }
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "InMobiBanner, onAdDismissed",
                        1);
                if (mActiveBannerSmash != null) {
                    mActiveBannerSmash.onBannerAdScreenDismissed();
                }
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "InMobiBanner, onAdInteraction",
                        1);
                if (mActiveBannerSmash != null) {
                    mActiveBannerSmash.onBannerAdClicked();
                }
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                        "InMobiBanner, onUserLeftApplication", 1);
                if (mActiveBannerSmash != null) {
                    mActiveBannerSmash.onBannerAdLeftApplication();
                }
            }
        });

        return adView;
    }

    @Override
    public void loadBanner(final IronSourceBannerLayout banner, final JSONObject adConfig, final BannerSmashListener bannerSmashListener)
    {
        // Set before the null check, so even a null banner layout changes which smash later banner
        // callbacks reach. With a null layout nothing loads and no callback fires.
        mActiveBannerSmash = bannerSmashListener;

        if (banner != null)
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Activity activity = banner.getActivity();

                        // Width and height both start from getScreenWidthDp. Width keeps that
                        // value for every size except RECTANGLE.
                        int screenWidthDp = getScreenWidthDp(activity);
                        int screenHeightDp = getScreenWidthDp(activity);

                        int widthDp = screenWidthDp;
                        int heightDp = screenHeightDp;

                        // BANNER sets 50dp; LARGE and TABLET set 90dp; RECTANGLE sets a fixed
                        // 300x250dp; SMART sets 90 or 50 depending on isLargeScreen. For example,
                        // BANNER on a 360dp-wide screen gives a 360x50dp slot.
                        switch (banner.getSize())
                        {
                            case BANNER:
                                heightDp = 50;
                                break;
                            case LARGE:
                                heightDp = 90;
                                break;
                            case RECTANGLE:
                                widthDp = 300;
                                heightDp = 250;
                                break;
                            case TABLET:
                                heightDp = 90;
                                break;
                            case SMART:
                                heightDp = isLargeScreen(activity) ? 90 : 50;
                                break;
                        }

                        // Pixel sizes go into the layout params, while setBannerSize below takes
                        // the dp values. For example, 50dp at density 2.0 becomes 100px.
                        int width = dpToPixels(activity, widthDp);
                        int height = dpToPixels(activity, heightDp);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        // Anchors the banner at the bottom centre of its parent RelativeLayout.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        // Each load creates a new banner that replaces any earlier one. The
                        // outcome arrives through the listener set in createBanner.
                        mInMobiBanner = createBanner(activity, adConfig, layoutParams);
                        mInMobiBanner.setBannerSize(widthDp, heightDp);
                        mInMobiBanner.load();
                    }
                    catch (Exception e)
                    {
                        // Any exception while sizing or building the banner becomes a load failure
                        // for the active smash instead of escaping the main-thread runnable.
                        String errorString = "Banner Load Fail, " + getProviderName() + " - " + "failed to retrieve InMobiBanner from banner layout";
                        IronSourceError error = ErrorBuilder.buildLoadFailedError(errorString);

                        if (mActiveBannerSmash != null) {
                            mActiveBannerSmash.onBannerAdLoadFailed(error);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void reloadBanner(JSONObject adConfig) {
        // Reports success at once without requesting a new InMobi ad.
        if (mActiveBannerSmash != null) {
            // reload passes no view or layout params
            mActiveBannerSmash.onBannerAdLoaded(null, null, null);
        }
    }

    @Override
    public void destroyBanner(JSONObject adConfig) {

        // Only drops the banner reference. The active smash and the banner list are left
        // unchanged.
        mInMobiBanner = null;
    }
    /**************************************************
     * InMobi RV and IS callbacks distribution - InterstitialAdListener2
     ***************************************************/

    // RV apis
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object > rewards) {
        // A reward is reported only when the event comes from the rewarded instance. The rewards
        // map is not forwarded.
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdRewardActionCompleted",1);
        if (inMobiInterstitial.equals(mInMobiRewardedVideo) && mActiveRewardedVideoSmash != null) {
            mActiveRewardedVideoSmash.onRewardedVideoAdRewarded();
        }
    }

    // RV and IS apis
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial){ // callback for RV and IS show failed
        // For the rewarded instance this does the same as showRewardedVideo's not-ready path: a
        // show failure plus availability false to all smashes. For the interstitial instance, only
        // the active smash hears of the failure.
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdDisplayFailed",1);
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            if (mActiveRewardedVideoSmash != null) {
                mActiveRewardedVideoSmash.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
            }
            // Report IS that the ad is unavailable
            for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                if (smash != null) {
                    smash.onRewardedVideoAvailabilityChanged(false);
                }
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mActiveInterstitialSmash != null) {
                mActiveInterstitialSmash.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
            }
        }
    }
    /**
     * Nothing is reported before display; the open is signalled in onAdDisplayed.
     */
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial){
        // not supported
    }

    // RV and IS apis
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial){
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdDisplayed",1);
        // Rewarded display maps to opened only. Interstitial display maps to opened and then show
        // succeeded, in that order.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            if (mActiveRewardedVideoSmash != null) {
                mActiveRewardedVideoSmash.onRewardedVideoAdOpened();
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mActiveInterstitialSmash != null) {
                mActiveInterstitialSmash.onInterstitialAdOpened();
                mActiveInterstitialSmash.onInterstitialAdShowSucceeded();
            }
        }
    }

    // RV and IS apis
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial){
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdDismissed",1);
        // Closing a rewarded ad marks it unavailable for all smashes and starts the next load at
        // once. Availability turns true again through onAdLoadSucceeded.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            if (mActiveRewardedVideoSmash != null) {
                mActiveRewardedVideoSmash.onRewardedVideoAdClosed();
            }
            // Report IS that the ad is unavailable
            for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                if (smash != null) {
                    smash.onRewardedVideoAvailabilityChanged(false);
                }
            }
            // after the video has been dismissed, fetch a new ad
            mInMobiRewardedVideo.load();

        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if(mActiveInterstitialSmash != null) {
                mActiveInterstitialSmash.onInterstitialAdClosed();
            }
        }
    }

    // IS apis
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object > map){
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdInteraction",1);
        // Clicks are forwarded only for the interstitial instance; rewarded clicks reach no smash.
        if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mActiveInterstitialSmash != null) {
                mActiveInterstitialSmash.onInterstitialAdClicked();
            }
        }
    }

    // RV and IS apis
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial){
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdLoadSucceeded",1);
        // Success goes to every smash of the matching format: availability true for rewarded,
        // onInterstitialAdReady for interstitial.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                if (smash != null) {
                    smash.onRewardedVideoAvailabilityChanged(true); //Trigger onRVAvailabilityChanged
                }
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
                if (smash != null) {
                    smash.onInterstitialAdReady(); //Call onInterstitialAdReady
                }
            }
        }
    }

    // RV and IS apis
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus){
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                "onAdLoadFailed ; error: " + inMobiAdRequestStatus.getMessage(),
                1);
        // Failure also goes to every smash: rewarded smashes get availability false, and
        // interstitial smashes get a load-failed error carrying InMobi's message.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
                if (smash != null) {
                    smash.onRewardedVideoAvailabilityChanged(false);
                }
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
                if (smash != null) {
                    smash.onInterstitialAdLoadFailed(ErrorBuilder.buildLoadFailedError(inMobiAdRequestStatus.getMessage()));
                }
            }
        }
    }

    // RV and IS apis
    public void onAdReceived(InMobiInterstitial inMobiInterstitial){
        // IS and RV ready callbacks are called in onAdLoadSucceeded
    }

    // RV and IS apis
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial){
        // Only logged; no smash is notified.
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onUserLeftApplication",
                1);
    }

    /* Util Methods */

    private int dpToPixels(Activity activity, int dpSize) {
        // A null activity gives 0 pixels. Otherwise the value is dp times density, truncated: 25dp
        // at density 1.5 is 37.5, stored as 37px.
        if (activity == null) {
            return 0;
        }

        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpSize * scale);
    }

    /**
     * Returns an empty object until setConsent has run. After that it holds gdpr_consent_available
     * set to "true" or "false". A JSONException is printed and the object built so far is
     * returned.
     */
    private JSONObject consentObject() {
        JSONObject obj = new JSONObject();
        try {
            if (mConsentCollectingUserData!=null && !mConsentCollectingUserData.isEmpty()){
                obj.put("gdpr_consent_available",mConsentCollectingUserData);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
