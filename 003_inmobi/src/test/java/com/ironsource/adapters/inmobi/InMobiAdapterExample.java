/*
 * Runs the ironSource-side InMobi adapter, version 4.2.0, through rewarded video, interstitial and
 * banner, and prints each smash callback beside the InMobi log. Before each unit's init, that
 * unit's smash is registered with MediationHost as its listener and then passed to the adapter's
 * calls. Banner sizes come from IronSourceBannerLayout.Size. step drains the main looper, then
 * advances it by the interstitial's ad duration, so a shown ad ends before the next heading. The
 * run finishes with an init that is expected to fail for an empty account ID.
 */
package com.ironsource.adapters.inmobi;

import android.app.Activity;

import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.HostSmash;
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
 * The mediation SDK's part for InMobiAdapter 4.2.0: registers a smash per ad unit, then drives each
 * unit in order and prints every callback that the smashes receive, between the InMobi stand-in's
 * own log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterExample {

    /**
     * Used in every config except the empty-account case at the end.
     */
    static final String ACCOUNT_ID = "4f8a9c2b1d3e4a5b8c7d6e5f4a3b2c1d";

    /**
     * With literal keys, put does not throw here. The catch only turns the checked JSONException
     * into an unchecked one.
     */
    static JSONObject config(String accountId, String placementId) {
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
        // echo is static, so it covers every smash created afterwards.
        HostSmash.echo = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InMobiAdapter adapter = InMobiAdapter.startAdapter("InMobi");
        IntegrationData data = InMobiAdapter.getIntegrationData(activity);
        System.out.println("adapter " + adapter.getVersion() + ", InMobi SDK " + adapter.getCoreSDKVersion()
                + ", integration " + data.name + " " + data.version + " " + data.activities[0] + " " + data.externalLibs);

        step("rewarded video: init and load");
        HostSmash rv = new HostSmash("rv");
        JSONObject rvConfig = config(ACCOUNT_ID, "1471550843414");
        // Registered before init, so this unit's listener is in place for all of its callbacks,
        // including those from the load.
        MediationHost.addRewardedVideoListener(adapter, rv);
        // Per its heading, this init also loads, so show follows without a separate fetch.
        adapter.initRewardedVideo(activity, "appKey", "user1", rvConfig, rv);
        step("rewarded video: show");
        adapter.showRewardedVideo(rvConfig, rv);
        step("rewarded video: availability");
        // Queried after step has let the shown ad run to its end.
        System.out.println("available: " + adapter.isRewardedVideoAvailable(rvConfig));

        step("interstitial: init");
        HostSmash is = new HostSmash("is");
        JSONObject isConfig = config(ACCOUNT_ID, "1469137441636");
        MediationHost.addInterstitialListener(adapter, is);
        adapter.initInterstitial(activity, "appKey", "user1", isConfig, is);
        step("interstitial: load");
        adapter.loadInterstitial(isConfig, is);
        step("interstitial: show");
        adapter.showInterstitial(isConfig, is);

        step("banner: init");
        HostSmash bn = new HostSmash("banner");
        JSONObject bnConfig = config(ACCOUNT_ID, "1468167327913");
        MediationHost.addBannerListener(adapter, bn);
        adapter.initBanners(activity, "appKey", "user1", bnConfig, bn);
        step("banner: load BANNER");
        adapter.loadBanner(new IronSourceBannerLayout(activity, IronSourceBannerLayout.Size.BANNER), bnConfig, bn);
        step("banner: click");
        // lastView is the banner view the smash last received, and clicking it produces the
        // banner's click callbacks.
        bn.lastView.performClick();
        step("banner: load RECTANGLE");
        // A second load on the same smash, with another size.
        adapter.loadBanner(new IronSourceBannerLayout(activity, IronSourceBannerLayout.Size.RECTANGLE), bnConfig, bn);
        step("banner: reload");
        adapter.reloadBanner(bnConfig);
        step("banner: destroy");
        adapter.destroyBanner(bnConfig);

        step("interstitial init with an empty account ID");
        // Expected to fail init because the account ID is empty.
        adapter.initInterstitial(activity, "appKey", "user1", config("", "1469137441636"), new HostSmash("is empty account"));
        step("done");
    }
}
