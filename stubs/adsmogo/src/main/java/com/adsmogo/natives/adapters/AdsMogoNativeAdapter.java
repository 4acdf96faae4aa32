/*
 * Stand-in for the AdsMogo SDK's native adapter base class (not the real SDK). It holds the
 * activity weakly, the ration, the request's record and the ad infos; the host hands it its core.
 * The timer posts requestTimeOut() on the main looper when no result came in time; the send calls
 * hand each report to the core, until finish drops it.
 */
package com.adsmogo.natives.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCore;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AdsMogoNativeAdapter {

    public static final long TIMEOUT_MS = 15000;

    protected AdsCount ads = new AdsCount();
    protected Activity activity;
    protected WeakReference<Activity> weakReference;
    protected ArrayList<AdsMogoNativeAdInfo> infos;
    protected AdsMogoNativeAdInfo adsMogoNativeAdInfo;
    protected AdsMogoNativeCore adsMogoNativeCoreListener;
    private final Ration mRation;
    private String mAppId;
    private AdsMogoNativeConfigData mConfigData;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOut = this::requestTimeOut;

    public AdsMogoNativeAdapter(Ration ration, Activity activity) {
        mRation = ration;
        weakReference = new WeakReference<>(activity);
    }

    /** The host hands the adapter its core before handle. */
    public void setAdsMogoNativeCoreListener(AdsMogoNativeCore core) {
        adsMogoNativeCoreListener = core;
        mAppId = core.appId;
        mConfigData = core.configData;
    }

    /** reqAD: the number of ads requested. */
    public abstract void handle(int reqAD);

    public abstract void requestTimeOut();

    public abstract void finish();

    public Ration getRation() {
        return mRation;
    }

    public String getAppID() {
        return mAppId;
    }

    public AdsMogoNativeConfigData getAdsMogoNativeConfigData() {
        return mConfigData;
    }

    protected void startTimer() {
        mMainHandler.postDelayed(mTimeOut, TIMEOUT_MS);
    }

    protected void sendResult(boolean success, AdsCount adsCount) {
        mMainHandler.removeCallbacks(mTimeOut);
        if (adsMogoNativeCoreListener != null) {
            adsMogoNativeCoreListener.onResult(success, adsCount, infos);
        }
    }

    protected void sendOnAttachAdView(AdsCount adsCount) {
        if (adsMogoNativeCoreListener != null) {
            adsMogoNativeCoreListener.onAttachAdView(adsCount);
        }
    }

    protected void sendonClickAd(AdsCount adsCount) {
        if (adsMogoNativeCoreListener != null) {
            adsMogoNativeCoreListener.onClickAd(adsCount);
        }
    }

    /** Drops the ads of the latest result. */
    public void clearCache() {
        infos = null;
        adsMogoNativeAdInfo = null;
    }
}
