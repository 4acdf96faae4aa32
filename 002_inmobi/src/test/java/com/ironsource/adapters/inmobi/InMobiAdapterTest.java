/*
 * Checks InMobiAdapter through the callbacks it sends to a HostSmash and the calls it makes on the
 * InMobi SDK, both per ad unit and for the SDK's shared settings. Each test gets a fresh activity,
 * an adapter and one smash whose events list collects callbacks in order. A test drives the
 * adapter, runs the main looper so posted callbacks fire, then compares events or the "InMobi"
 * log. Robolectric qualifiers choose screen density and size for the banner size tests.
 */
package com.ironsource.adapters.inmobi;

import static com.ironsource.adapters.inmobi.InMobiAdapterExample.ACCOUNT_ID;
import static com.ironsource.adapters.inmobi.InMobiAdapterExample.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.HostSmash;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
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
    private final HostSmash smash = new HostSmash("host");
    private final JSONObject placement = config(ACCOUNT_ID, "1471550843414");

    /**
     * Drops isReady lines, so assertions do not depend on how often readiness is queried.
     */
    private static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("InMobi").stream().map(log -> log.msg)
                .filter(msg -> !msg.contains("isReady")).collect(Collectors.toList());
    }

    /**
     * Runs delayed UI tasks, which lets a shown full-screen ad finish.
     */
    private static void endAd() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private void clickAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    /**
     * Clears earlier events so the result holds only this load's callbacks. It returns the live
     * list, so later callbacks still append to it.
     */
    private List<String> loadBanner(ISBannerSize size) {
        smash.events.clear();
        adapter.loadBanner(new IronSourceBannerLayout(activity, size), placement, smash);
        ShadowLooper.idleMainLooper();
        return smash.events;
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() {
        adapter.initRewardedVideo(activity, "appKey", "user", placement, smash);
        // init starts a load whose result is posted, so the placement is unavailable until the
        // looper runs.
        assertFalse(adapter.isRewardedVideoAvailable(placement));
        ShadowLooper.idleMainLooper();
        adapter.fetchRewardedVideo(placement);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isRewardedVideoAvailable(placement));
        adapter.showRewardedVideo(placement, smash);
        ShadowLooper.idleMainLooper();
        // The click, reward and close all come from the one shown ad. Afterwards the placement is
        // unavailable, and a second show fails with 1001.
        clickAd();
        endAd();
        assertFalse(adapter.isRewardedVideoAvailable(placement));
        adapter.showRewardedVideo(placement, smash);
        assertEquals(List.of("availability true", "availability true", "opened", "clicked", "rewarded", "closed",
                "show failed 1001 Rewarded Video Show Fail - No ads to show", "availability false"), smash.events);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        adapter.initInterstitial(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        assertFalse(adapter.isInterstitialReady(placement));
        adapter.loadInterstitial(placement, smash);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isInterstitialReady(placement));
        adapter.showInterstitial(placement, smash);
        ShadowLooper.idleMainLooper();
        clickAd();
        endAd();
        adapter.showInterstitial(placement, smash);
        assertEquals(List.of("init success", "ready", "opened", "show succeeded", "clicked", "closed",
                "show failed 1001 Interstitial Show Fail - No ads to show"), smash.events);
        // Interstitial requests carry the adapter version and a tp tag as extras.
        assertTrue(sdkCalls().contains("InMobiInterstitial 1471550843414 setExtras {tp-ver=4.3.1, tp=c_supersonic}"));
    }

    @Test
    public void bannerLoadsReloadsReportsClicksAndIsDestroyed() {
        adapter.initBanners(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("init success"), smash.events);
        assertEquals(List.of("loaded InMobiBanner 320x50px gravity 17"), loadBanner(ISBannerSize.BANNER));
        // A banner click is reported as clicked followed by left application.
        smash.lastView.performClick();
        adapter.reloadBanner(placement);
        ShadowLooper.idleMainLooper();
        // Only the first reload is recorded. The reload just before destroy and the one after it
        // add no event.
        adapter.reloadBanner(placement);
        adapter.destroyBanner(placement);
        adapter.reloadBanner(placement);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded InMobiBanner 320x50px gravity 17", "clicked", "left application",
                "loaded InMobiBanner 320x50px gravity 17"), smash.events);
    }

    /**
     * At hdpi (1.5x), dp sizes become pixels: BANNER 320x50 gives 480x75, RECTANGLE 300x250 gives
     * 450x375 and custom 400x60 gives 600x90. On a normal screen, LARGE and SMART also load as
     * 480x75.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void eachMappedBannerSizeGivesPixelParamsAndAnUnknownOneFails() {
        adapter.initBanners(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.BANNER));
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.LARGE));
        assertEquals(List.of("loaded InMobiBanner 450x375px gravity 17"), loadBanner(ISBannerSize.RECTANGLE));
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.SMART));
        assertEquals(List.of("loaded InMobiBanner 600x90px gravity 17"), loadBanner(new ISBannerSize(400, 60)));
        // The custom size also reaches InMobi in dp through setBannerSize.
        assertTrue(sdkCalls().contains("InMobiBanner 1471550843414 setBannerSize 400x60"));
        // A named size with no mapping, here TABLET, fails the load with 1005.
        assertEquals(List.of("load failed 1005 InMobi unsupported banner size"),
                loadBanner(new ISBannerSize("TABLET", 728, 90)));
    }

    /**
     * On a large screen, SMART maps to the 728x90 tablet size. At the default density, pixels
     * equal dp.
     */
    @Test
    @Config(qualifiers = "large")
    public void smartBannerOnALargeScreenIsATabletBanner() {
        adapter.initBanners(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded InMobiBanner 728x90px gravity 17"), loadBanner(ISBannerSize.SMART));
    }

    @Test
    public void consentAgeAndGenderReachTheSdkWhichIsInitialisedOnce() {
        MediationHost.setConsent(adapter, true);
        adapter.setAge(41);
        adapter.setGender("MALE");
        // Genders other than male or female, and null, are not forwarded. Accepted ones are sent
        // upper-cased, so "female" later becomes FEMALE.
        adapter.setGender("other");
        adapter.setGender(null);
        // With this property set during init, the SDK log level becomes DEBUG. It is cleared again
        // before the second adapter starts.
        System.setProperty(AbstractAdapter.DEBUG_SETTING, "true");
        adapter.initRewardedVideo(activity, "appKey", "user", placement, smash);
        // A second init with another account makes no second SDK init; only one init line is
        // expected.
        adapter.initInterstitial(activity, "appKey", "user", config("otherAccount", "1469137441636"), smash);
        ShadowLooper.idleMainLooper();
        System.clearProperty(AbstractAdapter.DEBUG_SETTING);
        MediationHost.setConsent(adapter, false);
        adapter.setGender("female");
        assertEquals(List.of("setAge 41", "setGender MALE",
                "init accountId=" + ACCOUNT_ID + " consent={\"gdpr_consent_available\":\"true\"}", "setLogLevel DEBUG",
                "updateGDPRConsent consent={\"gdpr_consent_available\":\"false\"}", "setGender FEMALE"),
                sdkCalls().stream().filter(call -> !call.contains("InMobiInterstitial")).collect(Collectors.toList()));

        // A new adapter instance initializes the SDK again, with empty consent and log level NONE.
        InMobiAdapter second = InMobiAdapter.startAdapter("InMobi");
        second.initBanners(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        assertTrue(sdkCalls().containsAll(List.of("init accountId=" + ACCOUNT_ID + " consent={}", "setLogLevel NONE")));
    }

    @Test
    public void versionsAndIntegrationData() {
        // Both SDK version getters report InMobiSdk's version, not the adapter's 4.3.1.
        assertEquals("4.3.1", adapter.getVersion());
        assertEquals(InMobiSdk.getVersion(), adapter.getCoreSDKVersion());
        assertEquals(InMobiSdk.getVersion(), InMobiAdapter.getAdapterSDKVersion());
        IntegrationData data = InMobiAdapter.getIntegrationData(activity);
        assertEquals("InMobi 4.3.1 com.inmobi.rendering.InMobiAdActivity [Pair{com.squareup.picasso.Picasso picasso:2.5.2}]",
                data.name + " " + data.version + " " + String.join(",", data.activities) + " " + data.externalLibs);
    }

    @Test
    public void initChecksListenerPlacementAndAccount() {
        // An empty ID, a non-digit ID and one just past Long.MAX_VALUE each fail every unit's
        // init. Per ID, rewarded video reports availability false, interstitial reports 1002 and
        // banner reports 505, so the expected string repeats that block three times.
        for (String bad : new String[] {"", "12ab", "9223372036854775808"}) {
            adapter.initRewardedVideo(activity, "appKey", "user", config(ACCOUNT_ID, bad), smash);
            adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, bad), smash);
            adapter.initBanners(activity, "appKey", "user", config(ACCOUNT_ID, bad), smash);
        }
        // An empty account fails each unit with its own message. The interstitial text has a
        // double space before "Empty".
        adapter.initRewardedVideo(activity, "appKey", "user", config("", "1"), smash);
        adapter.initInterstitial(activity, "appKey", "user", config("", "1"), smash);
        adapter.initBanners(activity, "appKey", "user", config("", "1"), smash);
        // A null listener leaves nobody to report to, so these inits add no events, and none of
        // the failing inits call the SDK.
        adapter.initRewardedVideo(activity, "appKey", "user", placement, null);
        adapter.initInterstitial(activity, "appKey", "user", placement, null);
        adapter.initBanners(activity, "appKey", "user", placement, null);
        ShadowLooper.idleMainLooper();
        String invalid = "availability false,init failed 1002 Interstitial Init Fail - Invalid placement Id,"
                + "init failed 505 placementId value must be numeric,";
        assertEquals(invalid + invalid + invalid + "availability false,init failed 1002 Interstitial Init Fail -  Empty account ID,"
                + "init failed 1002 Banner Init Fail - Missing params", String.join(",", smash.events));
        assertTrue(sdkCalls().isEmpty());
    }

    @Test
    public void unknownPlacementsAndLoadBeforeInitFail() {
        adapter.initRewardedVideo(activity, "appKey", "user", placement, smash);
        ShadowLooper.idleMainLooper();
        JSONObject unknown = config(ACCOUNT_ID, "42");
        // Fetching a placement that was never initialized adds no event and leaves it unavailable.
        adapter.fetchRewardedVideo(unknown);
        ShadowLooper.idleMainLooper();
        assertFalse(adapter.isRewardedVideoAvailable(unknown));
        adapter.showRewardedVideo(unknown, smash);
        // No looper run follows this init, so no init success is expected. The load right after it
        // fails with 1003 because no InMobi ad exists.
        adapter.initInterstitial(activity, "appKey", "user", unknown, smash);
        adapter.loadInterstitial(unknown, smash);
        adapter.showInterstitial(unknown, smash);
        assertEquals(List.of("availability true", "show failed 1001 Rewarded Video Show Fail - No ads to show",
                "availability false", "load failed 1003 Load Fail - null InMobi ad",
                "show failed 1001 Interstitial Show Fail - No ads to show"), smash.events);
    }
}
