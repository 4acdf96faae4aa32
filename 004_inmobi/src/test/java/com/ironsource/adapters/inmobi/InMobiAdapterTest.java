/*
 * Tests adapter 4.3.0 against the cases inherited from SmashListCases, plus banner loading through
 * ISBannerSize. Each size check goes through the loadBanner helper and compares the load event
 * with a pixel size and gravity. A named size the adapter does not map fails with code 1005. One
 * test also checks that a null layout or a null smash adds no event, and that a removed listener
 * gets no init success.
 */
package com.ironsource.adapters.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.MediationHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** InMobiAdapter 4.3.0: the shared cases, and those of its banner API. */
public class InMobiAdapterTest extends SmashListCases {

    @Override
    protected String expectedVersion() {
        return "4.3.0";
    }

    /**
     * Clears earlier events and idles once, so the list holds only this load's posted answer.
     */
    private List<String> loadBanner(ISBannerSize size) {
        banner.events.clear();
        adapter.loadBanner(new IronSourceBannerLayout(activity, size), placement, banner);
        ShadowLooper.idleMainLooper();
        return banner.events;
    }

    @Test
    public void bannerLoadsReloadsReportsClicksAndIsDestroyed() {
        initAll();
        assertEquals(List.of("init success"), banner.events);
        // Gravity 17 is Android's Gravity.CENTER; at default density BANNER is 320x50 px.
        assertEquals(List.of("loaded InMobiBanner 320x50px gravity 17"), loadBanner(ISBannerSize.BANNER));
        banner.lastView.performClick();
        adapter.reloadBanner(placement);
        adapter.destroyBanner(placement);
        adapter.loadBanner(null, placement, banner);
        adapter.loadBanner(new IronSourceBannerLayout(activity, ISBannerSize.BANNER), placement, null);
        // An untimed idle, so the click's dismissal, posted AD_DURATION_MS later, never runs in
        // this test.
        ShadowLooper.idleMainLooper();
        // Neither the null layout nor the null-smash load adds an event to this list.
        assertEquals(List.of("loaded InMobiBanner 320x50px gravity 17", "clicked", "left application",
                "loaded no view no params"), banner.events);
        MediationHost.removeBannerListener(adapter, banner);
        adapter.initBanners(activity, "appKey", "user", placement, banner);
        ShadowLooper.idleMainLooper();
        // Still four events after the listener is removed, so the new init reports nothing to this
        // smash.
        assertEquals(4, banner.events.size());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void eachMappedBannerSizeGivesPixelParamsAndAnUnknownOneFails() {
        initAll();
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.BANNER));
        // At hdpi LARGE comes out 480x75 px, the same 50 dp height as BANNER.
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.LARGE));
        assertEquals(List.of("loaded InMobiBanner 450x375px gravity 17"), loadBanner(ISBannerSize.RECTANGLE));
        assertEquals(List.of("loaded InMobiBanner 480x75px gravity 17"), loadBanner(ISBannerSize.SMART));
        // A custom 400x60 dp size scales by 1.5 to 600x90 px, and the SDK is given the dp values.
        assertEquals(List.of("loaded InMobiBanner 600x90px gravity 17"), loadBanner(new ISBannerSize(400, 60)));
        assertTrue(sdkCalls().contains("InMobiBanner 1471550843414 setBannerSize 400x60"));
        assertEquals(List.of("load failed 1005 InMobi unsupported banner size"),
                loadBanner(new ISBannerSize("TABLET", 728, 90)));
    }

    @Test
    @Config(qualifiers = "large")
    public void smartBannerOnALargeScreenIsATabletBanner() {
        initAll();
        // On a large screen SMART loads as 728x90 px at default density.
        assertEquals(List.of("loaded InMobiBanner 728x90px gravity 17"), loadBanner(ISBannerSize.SMART));
    }
}
