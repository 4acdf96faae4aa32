/*
 * Stand-in for the older InMobi SDK's interstitial (not the real SDK). loadInterstitial answers on
 * the main looper: READY and loaded, or failed when InMobi was never initialised. show reports the
 * screen and lays a clickable full-screen view over the activity (a click reports the interaction
 * and the user leaving the app); after AD_DURATION_MS the screen is dismissed and the ad is INIT
 * again. Shown while not READY, it reports a failure. Every call is logged under "InMobi".
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.commons.InMobi;

import java.util.HashMap;

public class IMInterstitial {

    public enum State { INIT, LOADING, READY, ACTIVE }

    public static final long AD_DURATION_MS = 15000;
    private static final String TAG = "InMobi";

    private final Activity mActivity;
    private final String mAppId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IMInterstitialListener mListener;
    private State mState = State.INIT;

    public IMInterstitial(Activity activity, String appId) {
        Log.i(TAG, "new IMInterstitial appId=" + appId);
        mActivity = activity;
        mAppId = appId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        mListener = listener;
    }

    public State getState() {
        return mState;
    }

    public void loadInterstitial() {
        Log.i(TAG, "IMInterstitial " + mAppId + " loadInterstitial");
        mState = State.LOADING;
        mMainHandler.post(() -> {
            if (!InMobi.isInitialized()) {
                mState = State.INIT;
                mListener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
                return;
            }
            mState = State.READY;
            mListener.onInterstitialLoaded(this);
        });
    }

    public void show() {
        Log.i(TAG, "IMInterstitial " + mAppId + " show");
        mMainHandler.post(() -> {
            if (mState != State.READY) {
                mListener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
                return;
            }
            mState = State.ACTIVE;
            View adView = new View(mActivity);
            adView.setOnClickListener(v -> {
                mListener.onInterstitialInteraction(this, new HashMap<>());
                mListener.onLeaveApplication(this);
            });
            mActivity.addContentView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onShowInterstitialScreen(this);
            mMainHandler.postDelayed(() -> {
                ((ViewGroup) adView.getParent()).removeView(adView);
                mState = State.INIT;
                mListener.onDismissInterstitialScreen(this);
            }, AD_DURATION_MS);
        });
    }
}
