/*
 * Stand-in for the older InMobi SDK's entry point (not the real SDK): initialize stores the app
 * ID, and is logged under the tag "InMobi".
 */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public final class InMobi {

    private static String sAppId;

    private InMobi() {
    }

    public static void initialize(Activity activity, String appId) {
        Log.i("InMobi", "initialize appId=" + appId);
        sAppId = appId;
    }

    /** Stand-in plumbing: the ads load only once initialize has run. */
    public static boolean isInitialized() {
        return sAppId != null;
    }
}
