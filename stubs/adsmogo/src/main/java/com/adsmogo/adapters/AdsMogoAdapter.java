/*
 * Stand-in for the AdsMogo SDK's interstitial adapter base class (not the real SDK). It holds the
 * host and its core weakly and the ration; its timers post requestTimeOut() on the main looper
 * when no result came in time; its send calls hand each report to the core, while the core lives.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {

    public static final long TIMEOUT_MS = 15000;
    public static final long FULL_TIMEOUT_MS = 30000;

    protected WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
    protected WeakReference<AdsMogoInterstitialCore> adsMogoInterstitialCoreReference;
    private final Ration mRation;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOut = this::requestTimeOut;

    public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
        adsMogoConfigInterfaceReference = new WeakReference<>(adsMogoConfigInterface);
        adsMogoInterstitialCoreReference = new WeakReference<>(adsMogoConfigInterface.getAdsMogoInterstitialCore());
        mRation = ration;
    }

    public abstract void handle();

    public abstract void finish();

    public abstract Ration click();

    public abstract void requestTimeOut();

    /** Shows a loaded video; adapters that serve one override it. */
    public void startVideo() {
    }

    public Ration getRation() {
        return mRation;
    }

    protected void startTimer() {
        mMainHandler.postDelayed(mTimeOut, TIMEOUT_MS);
    }

    /** The timer of a full-screen ad, which is given longer. */
    protected void startFullTimer() {
        mMainHandler.postDelayed(mTimeOut, FULL_TIMEOUT_MS);
    }

    protected void sendInterstitialRequestResult(boolean success) {
        mMainHandler.removeCallbacks(mTimeOut);
        AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            core.onRequestResult(mRation, success);
        }
    }

    protected void sendInterstitialShowSucceed() {
        AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            core.onShowSucceed(mRation);
        }
    }

    /** flag: passed on to the core as the adapter gives it. */
    protected void sendInterstitialCloseed(boolean flag) {
        AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            core.onClosed(mRation, flag);
        }
    }
}
