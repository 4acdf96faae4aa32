/*
 * Stand-in for the mediation SDK's error (not the real SDK): a code and a message.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + mErrorCode + ", errorMessage:" + mErrorMessage;
    }
}
