/*
 * Stand-in for the mediation SDK's error factory (not the real SDK): one code per kind of error,
 * with a message that names the ad unit or the cause.
 */
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {

    public static final int NO_ADS_TO_SHOW = 1001;
    public static final int INIT_FAILED = 1002;
    public static final int LOAD_FAILED = 1003;
    public static final int NO_CONFIGURATION = 1004;
    public static final int UNSUPPORTED_BANNER_SIZE = 1005;

    public static IronSourceError buildNoAdsToShowError(String adUnit) {
        return new IronSourceError(NO_ADS_TO_SHOW, adUnit + " Show Fail - No ads to show");
    }

    public static IronSourceError buildInitFailedError(String message, String adUnit) {
        return new IronSourceError(INIT_FAILED, adUnit + " Init Fail - " + message);
    }

    public static IronSourceError buildLoadFailedError(String message) {
        return new IronSourceError(LOAD_FAILED, "Load Fail - " + message);
    }

    public static IronSourceError buildNoConfigurationAvailableError(String message) {
        return new IronSourceError(NO_CONFIGURATION, "No configuration - " + message);
    }

    public static IronSourceError unsupportedBannerSize(String network) {
        return new IronSourceError(UNSUPPORTED_BANNER_SIZE, network + " unsupported banner size");
    }
}
