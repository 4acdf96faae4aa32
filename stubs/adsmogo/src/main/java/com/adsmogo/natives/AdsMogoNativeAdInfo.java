/*
 * Stand-in for the AdsMogo SDK's native ad info (not the real SDK): one ad's content for the app,
 * whose attach and click the app hands back to the adapter that served it.
 */
package com.adsmogo.natives;

import android.view.ViewGroup;

import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;

import java.util.HashMap;

public class AdsMogoNativeAdInfo {

    private HashMap<String, Object> mContent;
    private AdsMogoNativeAdapterListener mListener;

    public void setContent(HashMap<String, Object> content) {
        mContent = content;
    }

    public HashMap<String, Object> getContent() {
        return mContent;
    }

    public void setAdsMogoNativeAdapterListener(AdsMogoNativeAdapterListener listener) {
        mListener = listener;
    }

    /** The app shows the ad in this view. */
    public void attachAdView(ViewGroup view) {
        mListener.onAttachAdView(view);
    }

    /** The user clicked the ad. */
    public void clickAd() {
        mListener.onClickAd();
    }
}
