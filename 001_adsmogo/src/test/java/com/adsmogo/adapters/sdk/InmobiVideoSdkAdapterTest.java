/*
 * Checks the InMobi interstitial video adapter through the log lines that it, its core and InMobi
 * write, which Robolectric's ShadowLog captures per tag. Each test gets a fresh activity, a core
 * whose config center carries ad type 8 and an adapter on that core. A test calls handle,
 * startVideo or requestTimeOut, runs the main looper so posted callbacks fire, then compares the
 * core's log in order.
 */
package com.adsmogo.adapters.sdk;

import static com.adsmogo.InmobiAdaptersExample.RATION_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InmobiVideoSdkAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdsMogoInterstitialCore core = new AdsMogoInterstitialCore(activity, new AdsMogoConfigCenter(8));
    private final InmobiVideoSdkAdapter adapter = new InmobiVideoSdkAdapter(core, new Ration(RATION_KEY));

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> coreLog() {
        // Strips the ration key suffix so assertions stay short; for example "request result true
        // for " plus the key becomes "request result true".
        return logs(AdsMogoInterstitialCore.TAG).stream().map(msg -> msg.replace(" for " + RATION_KEY, ""))
                .collect(Collectors.toList());
    }

    /**
     * Clicks the view added last to the activity's content frame, which is where a shown ad sits.
     * With no child, getChildAt(-1) returns null and performClick throws.
     */
    private void clickAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    @Test
    public void adType8LoadsWithTheRationKey() {
        adapter.handle();
        ShadowLooper.idleMainLooper();
        // The order shows that the SDK is initialized with the key before the interstitial is
        // built and loaded.
        assertEquals(List.of("initialize appId=" + RATION_KEY, "new IMInterstitial appId=" + RATION_KEY,
                "IMInterstitial " + RATION_KEY + " loadInterstitial"), logs("InMobi"));
        assertEquals(List.of("request result true"), coreLog());
    }

    @Test
    public void startVideoShowsClosesAndCountsTheClick() {
        // A startVideo before any load is expected to give the first entry, a failed request.
        adapter.startVideo();
        adapter.handle();
        ShadowLooper.idleMainLooper();
        adapter.startVideo();
        ShadowLooper.idleMainLooper();
        clickAd();
        // A second startVideo while the first ad is still open finds nothing loaded and adds
        // another failed request.
        adapter.startVideo();
        // Running delayed tasks lets the shown ad finish, which produces the closing entry.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(List.of("request result false", "request result true", "show succeeded", "click counted",
                "request result false", "closed (false)"), coreLog());
    }

    @Test
    public void anotherAdTypeFailsAndATimeOutFails() {
        new InmobiVideoSdkAdapter(new AdsMogoInterstitialCore(activity, new AdsMogoConfigCenter(2)),
                new Ration(RATION_KEY)).handle();
        assertTrue(logs("AdsMOGO SDK").contains("inmobi video nonsupport type"));
        // The timeout adds the second failed request, after the one from the refused ad type 2.
        adapter.requestTimeOut();
        assertEquals(List.of("request result false", "request result false"), coreLog());
        assertTrue(logs("AdsMOGO SDK").contains("inmobi video Sdk time out"));
    }

    @Test
    public void aLoadNotReadyFails() {
        // Two handle calls back to back give one failure and one success, and the failure is
        // logged first.
        adapter.handle();
        adapter.handle();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("request result false", "request result true"), coreLog());
    }

    @Test
    public void aHostActivityOrConfigCenterGoneSendsNothing() {
        AdsMogoInterstitialCore host = new AdsMogoInterstitialCore(activity, new AdsMogoConfigCenter(8));
        // The probe clears only if nothing holds the core strongly, the adapter included. The loop
        // stops after 50 collections or as soon as the core is gone.
        WeakReference<Object> probe = new WeakReference<>(host);
        InmobiVideoSdkAdapter hostGone = new InmobiVideoSdkAdapter(host, new Ration(RATION_KEY));
        host = null;
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        hostGone.handle();
        // A core without an activity, and on the next line one without a config center, must also
        // send nothing.
        new InmobiVideoSdkAdapter(new AdsMogoInterstitialCore(null, new AdsMogoConfigCenter(8)), new Ration(RATION_KEY)).handle();
        new InmobiVideoSdkAdapter(new AdsMogoInterstitialCore(activity, null), new Ration(RATION_KEY)).handle();
        // Running delayed tasks as well ensures that no late callback reaches either log.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(logs("InMobi").isEmpty());
        assertTrue(coreLog().isEmpty());
    }

    @Test
    public void aClickAfterTheCoreIsGoneIsNotCounted() {
        // Delegates the activity and config center to the real core but returns no interstitial
        // core, so the ad still loads and shows while nothing is there to count the click.
        AdsMogoConfigInterface coreGone = new AdsMogoConfigInterface() {
            public WeakReference<Activity> getActivityReference() { return core.getActivityReference(); }
            public AdsMogoConfigCenter getAdsMogoConfigCenter() { return core.getAdsMogoConfigCenter(); }
            public AdsMogoInterstitialCore getAdsMogoInterstitialCore() { return null; }
        };
        InmobiVideoSdkAdapter noCore = new InmobiVideoSdkAdapter(coreGone, new Ration(RATION_KEY));
        noCore.handle();
        ShadowLooper.idleMainLooper();
        noCore.startVideo();
        ShadowLooper.idleMainLooper();
        clickAd();
        // The adapter still sees the click and logs onLeaveApplication, yet the core log stays
        // empty, including the load and show results.
        assertTrue(logs("AdsMOGO SDK").stream().anyMatch(msg -> msg.contains("onLeaveApplication")));
        assertTrue(coreLog().isEmpty());
    }
}
