/*
 * Stand-in for the AdsMogo SDK's interstitial core (not the real SDK): the host object that runs
 * an adapter. It logs, under the tag "AdsMogoCore", every result, show, close and click that the
 * adapter reports.
 */
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public class AdsMogoInterstitialCore implements AdsMogoConfigInterface {

    public static final String TAG = "AdsMogoCore";

    private final WeakReference<Activity> mActivityReference;
    private final AdsMogoConfigCenter mConfigCenter;

    public AdsMogoInterstitialCore(Activity activity, AdsMogoConfigCenter configCenter) {
        mActivityReference = new WeakReference<>(activity);
        mConfigCenter = configCenter;
    }

    public WeakReference<Activity> getActivityReference() {
        return mActivityReference;
    }

    public AdsMogoConfigCenter getAdsMogoConfigCenter() {
        return mConfigCenter;
    }

    public AdsMogoInterstitialCore getAdsMogoInterstitialCore() {
        return this;
    }

    public void onRequestResult(Ration ration, boolean success) {
        Log.i(TAG, "request result " + success + " for " + ration.key);
    }

    public void onShowSucceed(Ration ration) {
        Log.i(TAG, "show succeeded for " + ration.key);
    }

    public void onClosed(Ration ration, boolean flag) {
        Log.i(TAG, "closed (" + flag + ") for " + ration.key);
    }

    public void countClick(Ration ration) {
        Log.i(TAG, "click counted for " + ration.key);
    }
}
