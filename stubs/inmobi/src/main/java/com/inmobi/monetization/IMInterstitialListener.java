/*
 * Stand-in for the older InMobi SDK's interstitial callbacks (not the real SDK).
 */
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {

    void onInterstitialLoaded(IMInterstitial ad);

    void onInterstitialFailed(IMInterstitial ad, IMErrorCode errorCode);

    void onShowInterstitialScreen(IMInterstitial ad);

    void onInterstitialInteraction(IMInterstitial ad, Map<String, String> params);

    void onLeaveApplication(IMInterstitial ad);

    void onDismissInterstitialScreen(IMInterstitial ad);
}
