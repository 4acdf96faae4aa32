/*
 * Stand-in for the InMobi SDK's banner view (not the real SDK). load answers on the main looper:
 * loaded, or failed when the SDK was never initialised. A click on the view reports the click, the
 * display of the ad's landing screen and the user leaving the app; the landing screen is dismissed
 * InMobiInterstitial.AD_DURATION_MS later, on the main looper. Every call is logged under "InMobi".
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiBanner extends View {

    private static final String TAG = "InMobi";

    /** The callbacks of the older API; the stand-in hands on those it makes from its own. */
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);

        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner ad);

        void onAdDismissed(InMobiBanner ad);

        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner ad);

        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards);
    }

    private final long mPlacementId;
    private BannerAdEventListener mListener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        Log.i(TAG, "new InMobiBanner placementId=" + placementId);
        mPlacementId = placementId;
        setOnClickListener(v -> {
            mListener.onAdClicked(this, new HashMap<>());
            mListener.onAdDisplayed(this);
            mListener.onUserLeftApplication(this);
            new Handler(Looper.getMainLooper()).postDelayed(() -> mListener.onAdDismissed(this),
                    InMobiInterstitial.AD_DURATION_MS);
        });
    }

    public void setExtras(Map<String, String> extras) {
        Log.i(TAG, "InMobiBanner " + mPlacementId + " setExtras " + extras);
    }

    public void setListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    public void setListener(BannerAdListener listener) {
        setListener(new BannerAdEventListener() {
            public void onAdLoadSucceeded(InMobiBanner ad) { listener.onAdLoadSucceeded(ad); }
            public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) { listener.onAdLoadFailed(ad, status); }
            public void onAdDisplayed(InMobiBanner ad) { listener.onAdDisplayed(ad); }
            public void onAdDismissed(InMobiBanner ad) { listener.onAdDismissed(ad); }
            public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) { listener.onAdInteraction(ad, params); }
            public void onUserLeftApplication(InMobiBanner ad) { listener.onUserLeftApplication(ad); }
        });
    }

    public void setBannerSize(int widthDp, int heightDp) {
        Log.i(TAG, "InMobiBanner " + mPlacementId + " setBannerSize " + widthDp + "x" + heightDp);
    }

    public void load() {
        Log.i(TAG, "InMobiBanner " + mPlacementId + " load");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.isInitialized()) {
                mListener.onAdLoadSucceeded(this);
            } else {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("SDK not initialized"));
            }
        });
    }
}
