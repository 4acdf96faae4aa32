/*
 * Stand-in for the mediation SDK's rewarded video smash callbacks (not the real SDK).
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface RewardedVideoSmashListener {

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdClicked();
}
