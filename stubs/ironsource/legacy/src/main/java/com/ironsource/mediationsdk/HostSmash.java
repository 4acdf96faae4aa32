/*
 * Stand-in for the older mediation SDK's smashes (not the real SDK), with that banner API's calls:
 * see RecordingSmash.
 */
package com.ironsource.mediationsdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;

/**
 * Turns the older banner callbacks into text events; layout params become a pixel size plus bottom
 * and centred flags.
 */
public class HostSmash extends RecordingSmash implements BannerSmashListener {

    public HostSmash(String name) {
        super(name);
    }

    @Override
    public void onBannerAdLoaded(View view, Object other, RelativeLayout.LayoutParams params) {
        if (params == null) {
            onLoaded(view, "no params");
            return;
        }
        int[] rules = params.getRules();
        onLoaded(view, params.width + "x" + params.height + "px"
                + (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? " bottom" : "")
                + (rules[RelativeLayout.CENTER_HORIZONTAL] != 0 ? " centred" : ""));
    }

    @Override
    public void onBannerAdScreenPresented() {
        on("screen presented");
    }

    @Override
    public void onBannerAdScreenDismissed() {
        on("screen dismissed");
    }
}
