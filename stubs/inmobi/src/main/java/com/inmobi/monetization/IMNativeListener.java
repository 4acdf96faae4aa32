/*
 * Stand-in for the older InMobi SDK's native ad callbacks (not the real SDK).
 */
package com.inmobi.monetization;

public interface IMNativeListener {

    void onNativeRequestSucceeded(IMNative ad);

    void onNativeRequestFailed(IMErrorCode errorCode);
}
