/*
 * Runs the ironSource-side InMobi adapter through rewarded video, interstitial and banner, and
 * prints each smash callback beside the InMobi log. Consent, age and gender are set before any
 * init so they go into the SDK's first init. Consent is then changed after init to take the update
 * path. Two rewarded placements share one account, and the tests expect the SDK to be initialized
 * only once. The run ends with two inits that are expected to fail. step drains the main looper,
 * then advances it by the interstitial's ad duration, so a shown ad closes before the next
 * heading.
 */
package com.ironsource.adapters.inmobi;

import android.app.Activity;

import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.HostSmash;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.MediationHost;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mediation SDK's part for InMobiAdapter 4.3.1: creates the adapter, drives each ad unit in
 * order and prints every callback that its smashes receive, between the InMobi stand-in's own log
 * lines.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterExample {

    /**
     * Shared with the tests, which expect it verbatim in the SDK's "init accountId=" line.
     */
    static final String ACCOUNT_ID = "4f8a9c2b1d3e4a5b8c7d6e5f4a3b2c1d";

    /**
     * Builds the per-call config the adapter reads, holding both IDs as strings so that
     * non-numeric placement IDs can be passed.
     */
    static JSONObject config(String accountId, String placementId) {
        // With literal keys, put does not throw here. The catch turns the checked JSONException
        // into an unchecked one, so callers need no throws clause.
        try {
            return new JSONObject().put("accountId", accountId).put("placementId", placementId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void step(String what) {
        ShadowLooper.idleMainLooper();
        // lets a shown full-screen ad run to its end
        ShadowLooper.idleMainLooper(InMobiInterstitial.AD_DURATION_MS, TimeUnit.MILLISECONDS);
        System.out.println("\n== " + what);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // echo is static, so it applies to every smash created afterwards.
        HostSmash.echo = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InMobiAdapter adapter = InMobiAdapter.startAdapter("InMobi");
        IntegrationData data = InMobiAdapter.getIntegrationData(activity);
        System.out.println("adapter " + adapter.getVersion() + ", InMobi SDK " + adapter.getCoreSDKVersion()
                + ", integration " + data.name + " " + data.version + " " + data.activities[0] + " " + data.externalLibs);

        step("consent, age and gender before the SDK's init");
        // Set before any init, so the first init carries consent true.
        MediationHost.setConsent(adapter, true);
        adapter.setAge(29);
        adapter.setGender("female");

        step("rewarded video: init for two placements");
        HostSmash rv1 = new HostSmash("rv 1471550843414");
        HostSmash rv2 = new HostSmash("rv 1473189489298");
        adapter.initRewardedVideo(activity, "appKey", "user1", config(ACCOUNT_ID, "1471550843414"), rv1);
        // A second placement on the same account; the tests expect only one SDK init.
        adapter.initRewardedVideo(activity, "appKey", "user1", config(ACCOUNT_ID, "1473189489298"), rv2);
        step("consent after the SDK's init");
        // After init, a consent change reaches the SDK as updateGDPRConsent instead of as a new
        // init.
        MediationHost.setConsent(adapter, false);
        step("rewarded video: show 1471550843414");
        adapter.showRewardedVideo(config(ACCOUNT_ID, "1471550843414"), rv1);

        step("interstitial: init");
        HostSmash is = new HostSmash("is 1469137441636");
        adapter.initInterstitial(activity, "appKey", "user1", config(ACCOUNT_ID, "1469137441636"), is);
        step("interstitial: load");
        adapter.loadInterstitial(config(ACCOUNT_ID, "1469137441636"), is);
        step("interstitial: show");
        adapter.showInterstitial(config(ACCOUNT_ID, "1469137441636"), is);

        step("banner: init");
        HostSmash bn = new HostSmash("banner 1468167327913");
        adapter.initBanners(activity, "appKey", "user1", config(ACCOUNT_ID, "1468167327913"), bn);
        step("banner: load BANNER");
        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), config(ACCOUNT_ID, "1468167327913"), bn);
        step("banner: load a custom 360x60 size");
        // A custom size is passed to InMobi in dp and loads at that size scaled to the screen
        // density in pixels.
        adapter.loadBanner(new IronSourceBannerLayout(activity, new ISBannerSize(360, 60)), config(ACCOUNT_ID, "1468167327913"), bn);
        step("banner: reload");
        adapter.reloadBanner(config(ACCOUNT_ID, "1468167327913"));
        step("banner: destroy");
        adapter.destroyBanner(config(ACCOUNT_ID, "1468167327913"));

        step("interstitial init with an empty account ID");
        // Expected to fail with the empty account ID message and to make no SDK call.
        adapter.initInterstitial(activity, "appKey", "user1", config("", "1469137441636"), new HostSmash("is empty account"));
        step("banner init with a non-numeric placement ID");
        // Expected to fail with "placementId value must be numeric".
        adapter.initBanners(activity, "appKey", "user1", config(ACCOUNT_ID, "banner-top"), new HostSmash("banner non-numeric"));
        step("done");
    }
}
