/*
 * Stand-in for the mediation SDK's own calls into an adapter (not the real SDK): the host passes
 * the user's consent and registers each smash before it inits that smash's ad unit.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

public final class MediationHost {

    private MediationHost() {
    }

    public static void setConsent(AbstractAdapter adapter, boolean consent) {
        adapter.setConsent(consent);
    }

    public static void addRewardedVideoListener(AbstractAdapter adapter, RewardedVideoSmashListener listener) {
        adapter.addRewardedVideoListener(listener);
    }

    public static void addInterstitialListener(AbstractAdapter adapter, InterstitialSmashListener listener) {
        adapter.addInterstitialListener(listener);
    }

    public static void addBannerListener(AbstractAdapter adapter, BannerSmashListener listener) {
        adapter.addBannerListener(listener);
    }

    public static void removeBannerListener(AbstractAdapter adapter, BannerSmashListener listener) {
        adapter.removeBannerListener(listener);
    }
}
