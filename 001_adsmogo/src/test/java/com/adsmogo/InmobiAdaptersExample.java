/*
 * Runs both InMobi adapters end to end under Robolectric and prints the log lines they and their
 * cores write, so the output reads as one timeline. The video adapter is driven by an interstitial
 * core for ad type 8 and by another for ad type 2. The native adapter is driven by a core whose
 * config carries the INBIS field map and by one whose map is not JSON. Each stage is announced by
 * step, which first drains the main looper, so callbacks posted by the previous stage print above
 * the next heading.
 */
package com.adsmogo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.adapters.sdk.InmobiVideoSdkAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCore;
import com.adsmogo.natives.adapters.sdk.InmobiAdapter;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.inmobi.monetization.IMInterstitial;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The AdsMogo SDK's part for its two InMobi adapters: makes each adapter for its core as the SDK
 * would, calls its jobs in order and prints what the core receives (tag AdsMogoCore), between the
 * adapters' own lines (AdsMOGO SDK) and the InMobi stand-in's (InMobi).
 */
@RunWith(RobolectricTestRunner.class)
public class InmobiAdaptersExample {

    /**
     * The adapter tests assert that this value reaches InMobi as the appId, as in "initialize
     * appId=" followed by the key.
     */
    public static final String RATION_KEY = "a7f3c2d9e1b84f6a9c0d5e2b7f1a3c48";
    /** Maps each field of the InMobi native ad to its key in the ad's content. */
    public static final String INBIS = "{\"icon\":\"icon\",\"screenshots\":\"screenshots\",\"title\":\"title\","
            + "\"description\":\"description\",\"url\":\"landingURL\",\"action\":\"cta\",\"rating\":\"rating\"}";

    /**
     * Builds the native adapter the way the tests do: a ration with this key, nid "nid-inmobi-1"
     * and type 23, with the core set as its listener. The listener must be set before handle,
     * because results are reported only through it.
     */
    public static InmobiAdapter nativeAdapter(Activity activity, AdsMogoNativeCore core) {
        InmobiAdapter adapter = new InmobiAdapter(new com.adsmogo.natives.model.Ration(RATION_KEY, "nid-inmobi-1", 23), activity);
        adapter.setAdsMogoNativeCoreListener(core);
        return adapter;
    }

    private static void step(String what) {
        // Runs callbacks that are already due before the clock is advanced.
        ShadowLooper.idleMainLooper();
        // lets a shown full-screen ad run to its end
        ShadowLooper.idleMainLooper(IMInterstitial.AD_DURATION_MS, TimeUnit.MILLISECONDS);
        System.out.println("\n== " + what);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The video adapter is expected to load for ad type 8.
        step("interstitial video: handle, ad type 8");
        AdsMogoInterstitialCore core = new AdsMogoInterstitialCore(activity, new AdsMogoConfigCenter(8));
        InmobiVideoSdkAdapter video = new InmobiVideoSdkAdapter(core, new Ration(RATION_KEY));
        video.handle();
        step("interstitial video: startVideo");
        video.startVideo();
        step("interstitial video: handle, ad type 2");
        // Ad type 2 is the type the video adapter refuses; the test expects a nonsupport line and
        // a failed request.
        AdsMogoInterstitialCore otherCore = new AdsMogoInterstitialCore(activity, new AdsMogoConfigCenter(2));
        new InmobiVideoSdkAdapter(otherCore, new Ration(RATION_KEY)).handle();

        step("native: handle");
        AdsMogoNativeCore nativeCore = new AdsMogoNativeCore("app-7d41e2",
                new AdsMogoNativeConfigData(new AdsMogoNativeConfigData.Extra(INBIS)));
        InmobiAdapter natives = nativeAdapter(activity, nativeCore);
        // The test expects this request to be reported with adn=1.
        natives.handle(1);
        step("native: the first ad info's view attached, then clicked twice");
        // Index 0 exists only once the served ad has been mapped, which the looper run in step
        // allows.
        AdsMogoNativeAdInfo info = nativeCore.infos.get(0);
        info.attachAdView(new FrameLayout(activity));
        // Each click reaches the InMobi native ad, but the core reports the click only once, as
        // the native test asserts.
        info.clickAd();
        info.clickAd();
        step("native: handle with an inbis config that is not JSON");
        // A map that is not JSON is expected to fail the request with adr=0.
        AdsMogoNativeCore badCore = new AdsMogoNativeCore("app-7d41e2",
                new AdsMogoNativeConfigData(new AdsMogoNativeConfigData.Extra("icon=icon;title=title")));
        nativeAdapter(activity, badCore).handle(1);
        step("done");
    }
}
