/*
 * Stand-in for the InMobi SDK's full-screen ad (not the real SDK). load answers on the main
 * looper: loaded, and ready from then on, or failed when the SDK was never initialised. show
 * reports the display and lays a clickable full-screen view over the activity; after
 * AD_DURATION_MS the ad ends with the reward and the dismissal. A shown ad is no longer ready, and
 * one shown while not ready reports a display failure. Every call is logged under "InMobi".
 */
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {

    /** The callbacks of the older API; the stand-in hands them on from its own. */
    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public static final long AD_DURATION_MS = 15000;
    private static final String TAG = "InMobi";

    private final Activity mActivity;
    private final long mPlacementId;
    private final InterstitialAdEventListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdEventListener listener) {
        Log.i(TAG, "new InMobiInterstitial placementId=" + placementId);
        mActivity = activity;
        mPlacementId = placementId;
        mListener = listener;
    }

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener2 listener) {
        this(activity, placementId, new InterstitialAdEventListener() {
            public void onAdLoadSucceeded(InMobiInterstitial ad) { listener.onAdLoadSucceeded(ad); }
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) { listener.onAdLoadFailed(ad, status); }
            public void onAdReceived(InMobiInterstitial ad) { listener.onAdReceived(ad); }
            public void onAdWillDisplay(InMobiInterstitial ad) { listener.onAdWillDisplay(ad); }
            public void onAdDisplayed(InMobiInterstitial ad) { listener.onAdDisplayed(ad); }
            public void onAdDisplayFailed(InMobiInterstitial ad) { listener.onAdDisplayFailed(ad); }
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) { listener.onAdInteraction(ad, params); }
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) { listener.onAdRewardActionCompleted(ad, rewards); }
            public void onAdDismissed(InMobiInterstitial ad) { listener.onAdDismissed(ad); }
            public void onUserLeftApplication(InMobiInterstitial ad) { listener.onUserLeftApplication(ad); }
        });
    }

    /**
     * This stub only logs the extras and discards them, whereas the real SDK sends them with the
     * ad request.
     */
    public void setExtras(Map<String, String> extras) {
        Log.i(TAG, "InMobiInterstitial " + mPlacementId + " setExtras " + extras);
    }

    public void load() {
        Log.i(TAG, "InMobiInterstitial " + mPlacementId + " load");
        // Load here only checks that init has run and never makes a network request, so it cannot
        // fail for no fill as the real SDK's ad request can.
        mMainHandler.post(() -> {
            if (!InMobiSdk.isInitialized()) {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("SDK not initialized"));
                return;
            }
            mReady = true;
            mListener.onAdReceived(this);
            mListener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        Log.i(TAG, "InMobiInterstitial " + mPlacementId + " isReady " + mReady);
        return mReady;
    }

    public void show() {
        Log.i(TAG, "InMobiInterstitial " + mPlacementId + " show");
        mMainHandler.post(() -> {
            if (!mReady) {
                mListener.onAdDisplayFailed(this);
                return;
            }
            mReady = false;
            View adView = new View(mActivity);
            adView.setOnClickListener(v -> {
                mListener.onAdClicked(this, new HashMap<>());
                mListener.onUserLeftApplication(this);
            });
            mActivity.addContentView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onAdWillDisplay(this);
            mListener.onAdDisplayed(this);
            // The stub ends the ad by itself after AD_DURATION_MS and always unlocks an empty
            // reward map, whereas a real interstitial stays on screen until the user closes it.
            mMainHandler.postDelayed(() -> {
                ((ViewGroup) adView.getParent()).removeView(adView);
                mListener.onRewardsUnlocked(this, new HashMap<>());
                mListener.onAdDismissed(this);
            }, AD_DURATION_MS);
        });
    }
}
