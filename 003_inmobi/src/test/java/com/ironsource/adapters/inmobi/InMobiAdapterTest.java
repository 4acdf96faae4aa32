/*
 * Tests adapter 4.2.0 against the cases inherited from SmashListCases, plus its banner behaviour.
 * Each banner check loads through the loadBanner helper and compares the load event against a
 * pixel size and position. The size cases are run under a screen qualifier. The first test also
 * checks which smash receives a banner's callbacks, and that a null layout, or an init after the
 * smash's listener is removed, adds no event.
 */
package com.ironsource.adapters.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.HostSmash;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceBannerLayout.Size;
import com.ironsource.mediationsdk.MediationHost;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** InMobiAdapter 4.2.0: the shared cases, and those of its banner API. */
public class InMobiAdapterTest extends SmashListCases {

    @Override
    protected String expectedVersion() {
        return "4.2.0";
    }

    /**
     * Clears the smash's earlier events first, so the returned list holds only this load's
     * callbacks; the idle runs the load answer that the banner posts on the main looper.
     */
    private List<String> loadBanner(Size size) {
        banner.events.clear();
        adapter.loadBanner(new IronSourceBannerLayout(activity, size), placement, banner);
        ShadowLooper.idleMainLooper();
        return banner.events;
    }

    @Test
    public void bannerLoadsReportsToTheLatestSmashReloadsAndIsDestroyed() {
        initAll();
        assertEquals(List.of("init success"), banner.events);
        // Under the default density one dp is one pixel, so BANNER's 50 dp height comes out as 50
        // px.
        assertEquals(List.of("loaded InMobiBanner 320x50px bottom centred"), loadBanner(Size.BANNER));
        HostSmash latest = new HostSmash("latest");
        // The callbacks after this point are expected on latest, even the click on
        // banner.lastView, since this is now the most recent smash passed to loadBanner.
        adapter.loadBanner(new IronSourceBannerLayout(activity, Size.RECTANGLE), placement, latest);
        banner.lastView.performClick();
        adapter.reloadBanner(placement);
        adapter.destroyBanner(placement);
        // The click's dismissal is posted AD_DURATION_MS later, so only a timed idle brings in
        // "screen dismissed" as the last event; the click's first three callbacks run
        // synchronously, before the posted load answer.
        ShadowLooper.idleMainLooper(InMobiInterstitial.AD_DURATION_MS, TimeUnit.MILLISECONDS);
        assertEquals(List.of("clicked", "screen presented", "left application", "loaded no view no params",
                "loaded InMobiBanner 300x250px bottom centred", "screen dismissed"), latest.events);
        adapter.loadBanner(null, placement, banner);
        ShadowLooper.idleMainLooper();
        // Still only the one BANNER load event, so loading into a null layout reports nothing to
        // the smash.
        assertEquals(1, banner.events.size());
        MediationHost.removeBannerListener(adapter, banner);
        adapter.initBanners(activity, "appKey", "user", placement, banner);
        ShadowLooper.idleMainLooper();
        // Still one event, so no init success reaches a smash whose listener was removed.
        assertEquals(1, banner.events.size());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void eachSizeIsScreenWideButRectangleWithItsOwnHeight() {
        initAll();
        // At hdpi one dp is 1.5 px, so a 50 dp height gives 75 px and the LARGE size's 90 dp gives
        // 135 px.
        assertEquals(List.of("loaded InMobiBanner 480x75px bottom centred"), loadBanner(Size.BANNER));
        assertEquals(List.of("loaded InMobiBanner 480x135px bottom centred"), loadBanner(Size.LARGE));
        assertEquals(List.of("loaded InMobiBanner 450x375px bottom centred"), loadBanner(Size.RECTANGLE));
        // The RECTANGLE view is 450x375 px, but the SDK is handed the size in dp, 300x250.
        assertTrue(sdkCalls().contains("InMobiBanner 1471550843414 setBannerSize 300x250"));
        assertEquals(List.of("loaded InMobiBanner 480x135px bottom centred"), loadBanner(Size.TABLET));
        assertEquals(List.of("loaded InMobiBanner 480x75px bottom centred"), loadBanner(Size.SMART));
    }

    @Test
    @Config(qualifiers = "w640dp-large")
    public void smartBannerOnALargeScreenIs90High() {
        initAll();
        // A large screen 640 dp wide at default density gives 640 px, and SMART takes the 90 dp
        // height here.
        assertEquals(List.of("loaded InMobiBanner 640x90px bottom centred"), loadBanner(Size.SMART));
    }
}
