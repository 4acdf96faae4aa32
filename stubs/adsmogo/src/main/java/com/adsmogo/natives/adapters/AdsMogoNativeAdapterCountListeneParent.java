/*
 * Stand-in for the AdsMogo SDK's native count parent (not the real SDK): whether the show and the
 * click of an ad are still to be reported.
 */
package com.adsmogo.natives.adapters;

public class AdsMogoNativeAdapterCountListeneParent {

    protected boolean isSendShow = true;
    protected boolean isSendClick = true;
}
