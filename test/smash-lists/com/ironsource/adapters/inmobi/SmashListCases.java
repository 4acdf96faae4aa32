/*
 * Runs Robolectric cases against InMobiAdapter that drive init, load, show and click through the
 * adapter and check the event strings each recording smash collected and the SDK calls logged
 * under the InMobi tag. initAll registers the three smashes with MediationHost and then
 * initialises each ad type. Tests idle the main looper after adapter calls so that posted
 * callbacks land before the assertions. Subclasses supply only expectedVersion.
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
import com.ironsource.mediationsdk.HostSmash;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.MediationHost;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cases of InMobiAdapter 4.2.0 (003) and 4.3.0 (004) that are the same in both: their
 * full-screen ad units report to the smashes the host registered. Compiled into both modules'
 * tests, each of which adds its own banner API's cases.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SmashListCases {

    /**
     * The version the adapter must report, also checked against the integration data's version.
     */
    protected abstract String expectedVersion();

    /**
     * JUnit makes a new instance for each test, so the activity, adapter and smashes start fresh
     * in every case.
     */
    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    protected final InMobiAdapter adapter = InMobiAdapter.startAdapter("InMobi");
    protected final HostSmash rv = new HostSmash("rv");
    protected final HostSmash is = new HostSmash("is");
    protected final HostSmash banner = new HostSmash("banner");
    /**
     * Rewarded video and banner both use this placement, while initAll gives interstitial its own
     * id.
     */
    protected final JSONObject placement = config(ACCOUNT_ID, "1471550843414");

    /**
     * Drops every message containing isReady, so the expected lists hold the same calls however
     * often readiness is checked.
     */
    protected static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("InMobi").stream().map(log -> log.msg)
                .filter(msg -> !msg.contains("isReady")).collect(Collectors.toList());
    }

    /**
     * Takes the newest child of the content view to be the ad a show just added; with no children,
     * getChildAt(-1) gives null and performClick throws.
     */
    protected void clickAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    /**
     * Registers the smashes before any init call, then idles once so every init result has arrived
     * when initAll returns.
     */
    protected void initAll() {
        MediationHost.addRewardedVideoListener(adapter, rv);
        MediationHost.addInterstitialListener(adapter, is);
        MediationHost.addBannerListener(adapter, banner);
        adapter.initRewardedVideo(activity, "appKey", "user", placement, rv);
        adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, "1469137441636"), is);
        adapter.initBanners(activity, "appKey", "user", placement, banner);
        ShadowLooper.idleMainLooper();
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
        // Delayed tasks bring the first ad's rewarded and closed events, and the idle after them
        // delivers the reload's availability true.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        ShadowLooper.idleMainLooper();
        // The second show comes while the first ad is still open, so its 1001 failure and
        // availability false come before rewarded and closed.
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
        // This show reuses the ad just shown and fails with 1001 before the delayed close of the
        // first show arrives.
        adapter.showInterstitial(placement, is);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(List.of("init success", "ready", "opened", "show succeeded", "clicked",
                "show failed 1001 Interstitial Show Fail - No ads to show", "closed"), is.events);
        // The rewarded smash holds only its init result, so no interstitial event reaches it.
        assertEquals(List.of("availability true"), rv.events);
    }

    @Test
    public void eachAdObjectIsMadeOnceAndReused() {
        initAll();
        adapter.initRewardedVideo(activity, "appKey", "user", config(ACCOUNT_ID, "222"), rv);
        adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, "333"), is);
        ShadowLooper.idleMainLooper();
        // Only the two objects from initAll appear: rewarded video and banner share placement
        // 1471550843414, and the later inits with 222 and 333 make none, though each smash still
        // gets a second init result.
        assertEquals(List.of("new InMobiInterstitial placementId=1471550843414",
                "new InMobiInterstitial placementId=1469137441636"),
                sdkCalls().stream().filter(call -> call.startsWith("new")).collect(Collectors.toList()));
        assertEquals(List.of("availability true", "availability true"), rv.events);
        assertEquals(List.of("init success", "init success"), is.events);
    }

    @Test
    public void consentAgeAndGenderReachTheSdk() {
        MediationHost.setConsent(adapter, false);
        adapter.setAge(41);
        adapter.setGender("Female");
        // An unrecognised gender makes no SDK call, so the list below has only the FEMALE one from
        // before init.
        adapter.setGender("unknown");
        initAll();
        MediationHost.setConsent(adapter, true);
        adapter.setGender("male");
        // The filter drops the new InMobiInterstitial lines; consent set before init is sent at
        // once and also carried in the init call.
        assertEquals(List.of("updateGDPRConsent consent={\"gdpr_consent_available\":\"false\"}", "setAge 41",
                "setGender FEMALE", "init accountId=" + ACCOUNT_ID + " consent={\"gdpr_consent_available\":\"false\"}",
                "setLogLevel NONE", "updateGDPRConsent consent={\"gdpr_consent_available\":\"true\"}", "setGender MALE"),
                sdkCalls().stream().filter(call -> !call.contains("InMobi")).collect(Collectors.toList()));
    }

    @Test
    public void versionsAndIntegrationData() {
        assertEquals(expectedVersion(), adapter.getVersion());
        assertEquals(InMobiSdk.getVersion(), adapter.getCoreSDKVersion());
        IntegrationData data = InMobiAdapter.getIntegrationData(activity);
        // Name, version, activities and external libraries are joined into one string so a single
        // assert checks them all.
        assertEquals("InMobi " + expectedVersion() + " com.inmobi.rendering.InMobiAdActivity [Pair{com.squareup.picasso.Picasso picasso:2.5.2}]",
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
        // A bad id goes to the registered smashes and not to caller: rv gets availability false,
        // and is and banner get the 505 error, once for each of the two ids.
        for (String bad : new String[] {"0", "abc"}) {
            adapter.initRewardedVideo(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
            adapter.initInterstitial(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
            adapter.initBanners(activity, "appKey", "user", config(ACCOUNT_ID, bad), caller);
        }
        ShadowLooper.idleMainLooper();
        // Caller receives only the two missing-param results: an empty account id gives
        // availability false, and an empty placement gives 1002.
        assertEquals(List.of("availability false", "init failed 1002 Interstitial Init Fail - Missing params"), caller.events);
        assertEquals(List.of("availability false", "availability false"), rv.events);
        String numeric = "init failed 505 placementId value must be numeric";
        assertEquals(List.of(numeric, numeric), is.events);
        assertEquals(List.of(numeric, numeric), banner.events);
        // None of these failures reaches the SDK, so nothing is logged under the InMobi tag.
        assertTrue(sdkCalls().isEmpty());
    }
}
