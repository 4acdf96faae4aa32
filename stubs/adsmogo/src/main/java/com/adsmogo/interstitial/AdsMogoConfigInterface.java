/*
 * Stand-in for the AdsMogo SDK's host side as an adapter sees it (not the real SDK): the activity,
 * the config center and the core that takes the adapter's reports.
 */
package com.adsmogo.interstitial;

import android.app.Activity;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;

public interface AdsMogoConfigInterface {

    WeakReference<Activity> getActivityReference();

    AdsMogoConfigCenter getAdsMogoConfigCenter();

    AdsMogoInterstitialCore getAdsMogoInterstitialCore();
}
