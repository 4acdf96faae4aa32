/*
 * Stand-in for the older mediation SDK's banner smash callbacks (not the real SDK).
 */
package com.ironsource.mediationsdk.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerSmashListener {

    void onBannerInitSuccess();

    void onBannerInitFailed(IronSourceError error);

    /** other: a second form of the ad, which the adapters here always pass as null. */
    void onBannerAdLoaded(View view, Object other, RelativeLayout.LayoutParams layoutParams);

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdClicked();

    void onBannerAdLeftApplication();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();
}
