/*
 * Stand-in for the mediation SDK's logger (not the real SDK): writes each line to android.util.Log
 * under the tag "IronSource".
 */
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLoggerManager extends IronSourceLogger {

    public static final String TAG = "IronSource";
    private static final IronSourceLoggerManager sLogger = new IronSourceLoggerManager();

    public static IronSourceLoggerManager getLogger() {
        return sLogger;
    }

    @Override
    public void log(IronSourceTag tag, String message, int level) {
        Log.println(level >= 3 ? Log.ERROR : Log.INFO, TAG, tag + " " + message);
    }
}
