package com.ironsource.adapters.inmobi;

import static com.ironsource.adapters.inmobi.InMobiAdapterExample.ACCOUNT_ID;
import static com.ironsource.adapters.inmobi.InMobiAdapterExample.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.HostSmash;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceBannerLayout.Size;
import com.ironsource.mediationsdk.MediationHost;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final InMobiAdapter adapter = InMobiAdapter.startAdapter("InMobi");
    private final HostSmash rv = new HostSmash("rv");
    private final HostSmash is = new HostSmash("is");
    private final HostSmash banner = new HostSmash("banner");
    private final JSONObject placement = config(ACCOUNT_ID, "1471550843414");

    private static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("InMobi").stream().map(log -> log.msg)
                .filter(msg -> !msg.contains("isReady")).collect(Collectors.toList());
    }

    private void clickAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    private void initAll() {
        MediationHost.addRewardedVideoListener(adapter, rv);
        MediationHost.addInterstitialListener(adapter, is);
        MediationHost.addBannerListener(adapter, banner);
        adapter.initRewardedVideo(activity, "appKey", "user", placement, rv);
        adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, "1469137441636"), is);
        adapter.initBanners(activity, "appKey", "user", placement, banner);
        ShadowLooper.idleMainLooper();
    }

    private List<String> loadBanner(Size size) {
        banner.events.clear();
        adapter.loadBanner(new IronSourceBannerLayout(activity, size), placement, banner);
        ShadowLooper.idleMainLooper();
        return banner.events;
    }

    @Test
    public void rewardedVideoShowsRewardsClosesAndLoadsAgain() {
        initAll();
        assertTrue(adapter.isRewardedVideoAvailable(placement));
        adapter.showRewardedVideo(placement, rv);
        ShadowLooper.idleMainLooper();
        assertFalse(adapter.isRewardedVideoAvailable(placement));
        clickAd();
        adapter.showRewardedVideo(placement, rv);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("availability true", "opened", "show failed 1001 Rewarded Video Show Fail - No ads to show",
                "availability false", "rewarded", "closed", "availability false", "availability true"), rv.events);
        assertEquals(List.of("init success"), is.events);
        assertTrue(adapter.isRewardedVideoAvailable(placement));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        initAll();
        assertFalse(adapter.isInterstitialReady(placement));
        adapter.loadInterstitial(placement, is);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isInterstitialReady(placement));
        adapter.showInterstitial(placement, is);
        ShadowLooper.idleMainLooper();
        clickAd();
        adapter.showInterstitial(placement, is);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(List.of("init success", "ready", "opened", "show succeeded", "clicked",
                "show failed 1001 Interstitial Show Fail - No ads to show", "closed"), is.events);
        assertEquals(List.of("availability true"), rv.events);
    }

    @Test
    public void eachAdObjectIsMadeOnceAndReused() {
        initAll();
        adapter.initRewardedVideo(activity, "appKey", "user", config(ACCOUNT_ID, "222"), rv);
        adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, "333"), is);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("new InMobiInterstitial placementId=1471550843414",
                "new InMobiInterstitial placementId=1469137441636"),
                sdkCalls().stream().filter(call -> call.startsWith("new")).collect(Collectors.toList()));
        assertEquals(List.of("availability true", "availability true"), rv.events);
        assertEquals(List.of("init success", "init success"), is.events);
    }

    @Test
    public void bannerLoadsReportsToTheLatestSmashReloadsAndIsDestroyed() {
        initAll();
        assertEquals(List.of("init success"), banner.events);
        assertEquals(List.of("loaded InMobiBanner 320x50px bottom centred"), loadBanner(Size.BANNER));
        HostSmash latest = new HostSmash("latest");
        adapter.loadBanner(new IronSourceBannerLayout(activity, Size.RECTANGLE), placement, latest);
        banner.lastView.performClick();
        adapter.reloadBanner(placement);
        adapter.destroyBanner(placement);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("clicked", "left application", "loaded no view no params",
                "loaded InMobiBanner 300x250px bottom centred"), latest.events);
        adapter.loadBanner(null, placement, banner);
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.events.size());
        MediationHost.removeBannerListener(adapter, banner);
        adapter.initBanners(activity, "appKey", "user", placement, banner);
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.events.size());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void eachSizeIsScreenWideButRectangleWithItsOwnHeight() {
        initAll();
        assertEquals(List.of("loaded InMobiBanner 480x75px bottom centred"), loadBanner(Size.BANNER));
        assertEquals(List.of("loaded InMobiBanner 480x135px bottom centred"), loadBanner(Size.LARGE));
        assertEquals(List.of("loaded InMobiBanner 450x375px bottom centred"), loadBanner(Size.RECTANGLE));
        assertTrue(sdkCalls().contains("InMobiBanner 1471550843414 setBannerSize 300x250"));
        assertEquals(List.of("loaded InMobiBanner 480x135px bottom centred"), loadBanner(Size.TABLET));
        assertEquals(List.of("loaded InMobiBanner 480x75px bottom centred"), loadBanner(Size.SMART));
    }

    @Test
    @Config(qualifiers = "w640dp-large")
    public void smartBannerOnALargeScreenIs90High() {
        initAll();
        assertEquals(List.of("loaded InMobiBanner 640x90px bottom centred"), loadBanner(Size.SMART));
    }

    @Test
    public void consentAgeAndGenderReachTheSdk() {
        MediationHost.setConsent(adapter, false);
        adapter.setAge(41);
        adapter.setGender("Female");
        adapter.setGender("unknown");
        initAll();
        MediationHost.setConsent(adapter, true);
        adapter.setGender("male");
        assertEquals(List.of("updateGDPRConsent consent={\"gdpr_consent_available\":\"false\"}", "setAge 41",
                "setGender FEMALE", "init accountId=" + ACCOUNT_ID + " consent={\"gdpr_consent_available\":\"false\"}",
                "setLogLevel NONE", "updateGDPRConsent consent={\"gdpr_consent_available\":\"true\"}", "setGender MALE"),
                sdkCalls().stream().filter(call -> !call.contains("InMobi")).collect(Collectors.toList()));
    }

    @Test
    public void versionsAndIntegrationData() {
        assertEquals("4.2.0", adapter.getVersion());
        assertEquals(InMobiSdk.getVersion(), adapter.getCoreSDKVersion());
        IntegrationData data = InMobiAdapter.getIntegrationData(activity);
        assertEquals("InMobi 4.2.0 com.inmobi.rendering.InMobiAdActivity [Pair{com.squareup.picasso.Picasso picasso:2.5.2}]",
                data.name + " " + data.version + " " + String.join(",", data.activities) + " " + data.externalLibs);
    }

    @Test
    public void missingParamsGoToTheCallerAndABadPlacementToEveryRegisteredSmash() {
        HostSmash caller = new HostSmash("caller");
        MediationHost.addRewardedVideoListener(adapter, rv);
        MediationHost.addInterstitialListener(adapter, is);
        MediationHost.addBannerListener(adapter, banner);
        adapter.initRewardedVideo(activity, "appKey", "user", config("", "1"), caller);
        adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, ""), caller);
        for (String bad : new String[] {"abc"}) {
            adapter.initRewardedVideo(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
            adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
            adapter.initBanners(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("availability false", "init failed 1002 Interstitial Init Fail - Missing params"), caller.events);
        assertEquals(List.of("availability false"), rv.events);
        String numeric = "init failed 505 placementId value must be numeric";
        assertEquals(List.of(numeric), is.events);
        assertEquals(List.of(numeric), banner.events);
        assertTrue(sdkCalls().isEmpty());
    }
}
