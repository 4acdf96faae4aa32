/*
 * Stand-in for the AdsMogo SDK's config center (not the real SDK): the ad type that the host asks
 * the adapter for (8 is the interstitial video).
 */
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigCenter {

    private final int mAdType;

    public AdsMogoConfigCenter(int adType) {
        mAdType = adType;
    }

    public int getAdType() {
        return mAdType;
    }
}
