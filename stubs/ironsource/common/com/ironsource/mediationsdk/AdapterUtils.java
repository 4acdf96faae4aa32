/*
 * Stand-in for the mediation SDK's adapter helpers (not the real SDK): screen size class and dp to
 * pixel conversion.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.res.Configuration;

public class AdapterUtils {

    public static boolean isLargeScreen(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPixels(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
