/*
 * Stand-in for the AdsMogo SDK's log helper (not the real SDK): each level goes to android.util.Log.
 */
package com.adsmogo.util;

import android.util.Log;

public class L {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** Debug lines meant for the SDK's developers. */
    public static void d_developer(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
