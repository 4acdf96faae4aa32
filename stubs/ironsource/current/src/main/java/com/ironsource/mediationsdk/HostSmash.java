/*
 * Stand-in for the mediation SDK's smashes (not the real SDK), with the ISBannerSize banner API's
 * loaded call: see RecordingSmash.
 */
package com.ironsource.mediationsdk;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;

public class HostSmash extends RecordingSmash implements BannerSmashListener {

    public HostSmash(String name) {
        super(name);
    }

    @Override
    public void onBannerAdLoaded(View view, FrameLayout.LayoutParams params) {
        onLoaded(view, params == null ? "no params" : params.width + "x" + params.height + "px gravity " + params.gravity);
    }
}
