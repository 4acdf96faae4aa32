/*
 * Stand-in for the mediation SDK's smashes (not the real SDK): the host's object for one ad unit
 * that an adapter reports to. It records each callback as a line of text, and prints it too while
 * echo is on. HostSmash adds the calls of the banner API that the jar serves.
 */
package com.ironsource.mediationsdk;

import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.ArrayList;
import java.util.List;

public abstract class RecordingSmash implements RewardedVideoSmashListener, InterstitialSmashListener {

    public static boolean echo;
    public final String name;
    public final List<String> events = new ArrayList<>();
    /** The view of the latest banner loaded with one. */
    public View lastView;

    protected RecordingSmash(String name) {
        this.name = name;
    }

    protected void on(String event) {
        events.add(event);
        if (echo) {
            System.out.println("host <- [" + name + "] " + event);
        }
    }

    private static String error(IronSourceError error) {
        return error.getErrorCode() + " " + error.getErrorMessage();
    }

    public void onRewardedVideoAvailabilityChanged(boolean available) { on("availability " + available); }
    public void onRewardedVideoAdShowFailed(IronSourceError error) { on("show failed " + error(error)); }
    public void onRewardedVideoAdOpened() { on("opened"); }
    public void onRewardedVideoAdRewarded() { on("rewarded"); }
    public void onRewardedVideoAdClosed() { on("closed"); }
    public void onRewardedVideoAdClicked() { on("clicked"); }
    public void onInterstitialInitSuccess() { on("init success"); }
    public void onInterstitialInitFailed(IronSourceError error) { on("init failed " + error(error)); }
    public void onInterstitialAdReady() { on("ready"); }
    public void onInterstitialAdLoadFailed(IronSourceError error) { on("load failed " + error(error)); }
    public void onInterstitialAdOpened() { on("opened"); }
    public void onInterstitialAdShowSucceeded() { on("show succeeded"); }
    public void onInterstitialAdShowFailed(IronSourceError error) { on("show failed " + error(error)); }
    public void onInterstitialAdClosed() { on("closed"); }
    public void onInterstitialAdClicked() { on("clicked"); }
    public void onBannerInitSuccess() { on("init success"); }
    public void onBannerInitFailed(IronSourceError error) { on("init failed " + error(error)); }
    public void onBannerAdLoadFailed(IronSourceError error) { on("load failed " + error(error)); }
    public void onBannerAdClicked() { on("clicked"); }
    public void onBannerAdLeftApplication() { on("left application"); }

    /** Records a loaded banner: its view's class, or "no view", and its layout params. */
    protected void onLoaded(View view, String params) {
        lastView = view;
        on("loaded " + (view == null ? "no view" : view.getClass().getSimpleName()) + " " + params);
    }
}
