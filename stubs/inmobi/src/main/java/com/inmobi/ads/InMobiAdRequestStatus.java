/*
 * Stand-in for the InMobi SDK's request status (not the real SDK): why a load failed.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final String mMessage;

    public InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
