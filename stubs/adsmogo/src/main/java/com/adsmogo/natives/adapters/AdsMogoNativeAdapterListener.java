/*
 * Stand-in for the AdsMogo SDK's native ad callbacks (not the real SDK): what the app's attach and
 * click of an ad info reach in the adapter that served it.
 */
package com.adsmogo.natives.adapters;

import android.view.ViewGroup;

public interface AdsMogoNativeAdapterListener {

    void onAttachAdView(ViewGroup adInstance);

    void onClickAd();
}
