/*
 * Checks the native InMobi adapter. The ad that IMNative serves must be mapped through the core's
 * inbis field map into one ad info, and the request, show and click must be reported in the core's
 * log. One test reads IMNative's native-ad.json resource as the served ad and edits it. serve
 * replaces the served ad by pointing IMNative.CONTENT_SETTING at a temporary file, and the @After
 * method clears that property so a replacement cannot leak into the next test.
 */
package com.adsmogo.natives.adapters.sdk;

import static com.adsmogo.InmobiAdaptersExample.INBIS;
import static com.adsmogo.InmobiAdaptersExample.RATION_KEY;
import static com.adsmogo.InmobiAdaptersExample.nativeAdapter;
import static java.util.Map.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCore;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.inmobi.monetization.IMNative;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InmobiAdapterTest {

    /**
     * Prefix of the request record as the core logs it. Here appid, nid and type are unset, unlike
     * in the show and click records.
     */
    private static final String REQUEST = "AdsCount{appid=null, nid=null, type=0, nwid=0, adsize=null, adid=null, ";
    /**
     * Content expected for the served ad under INBIS, keyed by the core's names. For example, the
     * served landingURL field arrives as link, and icon is split into url, width and height.
     * latype and ration_name are present whichever served field is missing.
     */
    private static final Map<String, Object> CONTENT = Map.ofEntries(entry("title", "Harbour Tiles"),
            entry("description", "Slide the tiles to build the harbour before the tide comes in."),
            entry("link", "https://ads.example.com/harbour/install"), entry("latype", "10"), entry("rating", "4.5"),
            entry("icon_url", "https://ads.example.com/harbour/icon.png"), entry("icon_width", "150"),
            entry("icon_height", "150"), entry("image_url", "https://ads.example.com/harbour/banner.jpg"),
            entry("image_width", "1200"), entry("image_height", "627"), entry("ration_name", "inmobi"));

    /**
     * Each test gets its own activity, core and adapter, so infos and listeners never carry over
     * between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdsMogoNativeCore core = core(INBIS);
    private final InmobiAdapter adapter = nativeAdapter(activity, core);

    private static AdsMogoNativeCore core(String inbis) {
        return new AdsMogoNativeCore("app-1", new AdsMogoNativeConfigData(new AdsMogoNativeConfigData.Extra(inbis)));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Writes the content to a temp file that is deleted at JVM exit, then points IMNative at it
     * through a system property that stays set until servedAdBack.
     */
    private static void serve(String content) throws IOException {
        File file = File.createTempFile("native-ad", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), content);
        System.setProperty(IMNative.CONTENT_SETTING, file.getPath());
    }

    /**
     * Clears the log first, so index 0 is this request's result line. A fresh adapter on the given
     * core keeps earlier adapters out of that line.
     */
    private String handle(AdsMogoNativeCore core) {
        ShadowLog.clear();
        nativeAdapter(activity, core).handle(1);
        ShadowLooper.idleMainLooper();
        return logs(AdsMogoNativeCore.TAG).get(0);
    }

    @After
    public void servedAdBack() {
        System.clearProperty(IMNative.CONTENT_SETTING);
    }

    @Test
    public void theServedAdIsMappedThroughInbisIntoOneAdInfo() {
        adapter.handle(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, core.infos.size());
        assertEquals(CONTENT, core.infos.get(0).getContent());
        assertTrue(logs(AdsMogoNativeCore.TAG).get(0).startsWith("result true " + REQUEST + "adn=1, adr=1} 1 ad info(s)"));
        assertTrue(logs("InMobi").contains("initialize appId=" + RATION_KEY));
    }

    @Test
    public void eachMissingFieldKeepsItsDefaultWhileTheAdSucceeds() throws Exception {
        // Each pass removes one top-level field from the served ad and still expects success with
        // adr=1.
        String served = new String(IMNative.class.getResourceAsStream("native-ad.json").readAllBytes());
        Map<String, List<String>> fields = Map.of("icon", List.of("icon_url", "icon_width", "icon_height"),
                "screenshots", List.of("image_url", "image_width", "image_height"), "title", List.of("title"),
                "description", List.of("description"), "landingURL", List.of("link"), "cta", List.of(), "rating", List.of("rating"));
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            JSONObject content = new JSONObject(served);
            content.remove(field.getKey());
            serve(content.toString());
            AdsMogoNativeCore missing = core(INBIS);
            assertTrue(handle(missing).contains("adr=1}"));
            Map<String, Object> expected = new HashMap<>(CONTENT);
            // Content keys fed by the removed field fall back to an empty string, except link,
            // which becomes null. cta feeds no content key, so removing it changes nothing.
            field.getValue().forEach(key -> expected.put(key, key.equals("link") ? null : ""));
            assertEquals(expected, missing.infos.get(0).getContent());
        }
    }

    @Test
    public void badContentOrInbisFailsWithAdr0() throws Exception {
        // An inbis that is not JSON gives a failed result with adr=0 and 0 ad infos.
        assertTrue(handle(core("not json")).startsWith("result false " + REQUEST + "adn=1, adr=0} 0"));
        // Served content that is not JSON also ends with adr=0 and no ad info.
        serve("<html>no ad</html>");
        assertTrue(handle(core(INBIS)).contains("adr=0} 0 ad info(s)"));
        // The timeout writes a second result line, at index 1, with adn=0 as well.
        adapter.requestTimeOut();
        assertTrue(logs(AdsMogoNativeCore.TAG).get(1).contains("result false " + REQUEST + "adn=0, adr=0}"));
        assertTrue(logs("AdsMOGO SDK").contains("inmobi requestTimeOut"));
    }

    @Test
    public void withNoActivityNothingIsSent() {
        // With a null activity, neither InMobi nor the core logs anything, even after delayed
        // tasks run.
        InmobiAdapter noActivity = nativeAdapter(null, core);
        noActivity.handle(1);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(logs("InMobi").isEmpty());
        assertTrue(logs(AdsMogoNativeCore.TAG).isEmpty());
    }

    @Test
    public void attachAndClickAreHandledEveryTimeAndReportedOnce() {
        adapter.handle(1);
        ShadowLooper.idleMainLooper();
        AdsMogoNativeAdInfo info = core.infos.get(0);
        // Both attaches and both clicks reach IMNative. skip(1) drops the IMNative line logged
        // before the first attach.
        info.attachAdView(new FrameLayout(activity));
        info.attachAdView(new FrameLayout(activity));
        info.clickAd();
        info.clickAd();
        assertEquals(List.of("IMNative attachToView FrameLayout", "IMNative attachToView FrameLayout",
                "IMNative handleClick null", "IMNative handleClick null"),
                logs("InMobi").stream().filter(msg -> msg.startsWith("IMNative ")).skip(1).collect(Collectors.toList()));
        // The show and click records carry appid app-1, the ration's nid and type 23. After the
        // request line, exactly one of each is expected.
        String record = "AdsCount{appid=app-1, nid=nid-inmobi-1, type=23, nwid=23, adsize=80, adid=, adn=0, adr=0}";
        assertEquals(List.of("show reported " + record, "click reported " + record),
                logs(AdsMogoNativeCore.TAG).subList(1, 3));
    }

    @Test
    public void clearCacheDropsTheAdAndFinishTheCore() {
        adapter.handle(1);
        ShadowLooper.idleMainLooper();
        // clearCache nulls the native ad. After finish, a timeout no longer reaches the core, so
        // only the request's result line remains.
        adapter.clearCache();
        assertNull(adapter.nativeAd);
        adapter.finish();
        adapter.requestTimeOut();
        assertEquals(1, logs(AdsMogoNativeCore.TAG).size());
    }
}
