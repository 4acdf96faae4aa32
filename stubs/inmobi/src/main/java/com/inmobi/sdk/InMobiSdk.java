/*
 * Stand-in for the InMobi SDK's entry point (not the real SDK): init stores its settings, and
 * every call is logged under the tag "InMobi", so a host or a test can see what reached the SDK.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {

    public enum Gender { MALE, FEMALE }

    public enum LogLevel { NONE, ERROR, DEBUG }

    private static final String TAG = "InMobi";
    private static String sAccountId;
    private static JSONObject sConsent;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent) {
        Log.i(TAG, "init accountId=" + accountId + " consent=" + consent);
        sAccountId = accountId;
        sConsent = consent;
    }

    /** Stand-in plumbing: the ads load only once init has run. */
    public static boolean isInitialized() {
        return sAccountId != null;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        Log.i(TAG, "updateGDPRConsent consent=" + consent);
        sConsent = consent;
    }

    public static void setAge(int age) {
        Log.i(TAG, "setAge " + age);
    }

    public static void setGender(Gender gender) {
        Log.i(TAG, "setGender " + gender);
    }

    public static void setLogLevel(LogLevel level) {
        Log.i(TAG, "setLogLevel " + level);
    }

    public static String getVersion() {
        Log.i(TAG, "getVersion");
        return "1.0.0-standin";
    }
}
