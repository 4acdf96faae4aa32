/*
 * Stand-in for the AdsMogo SDK's native core (not the real SDK): the host object that runs a
 * native adapter. It gives the adapter the app ID and the config, keeps the ad infos of the
 * latest result for the app, and logs, under the tag "AdsMogoCore", every result, show and click
 * that the adapter reports.
 */
package com.adsmogo.natives;

import android.util.Log;

import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.statistics.AdsCount;

import java.util.ArrayList;
import java.util.List;

public class AdsMogoNativeCore {

    public static final String TAG = "AdsMogoCore";

    public final String appId;
    public final AdsMogoNativeConfigData configData;
    /** The ad infos of the latest result, none after a failure. */
    public List<AdsMogoNativeAdInfo> infos = new ArrayList<>();

    public AdsMogoNativeCore(String appId, AdsMogoNativeConfigData configData) {
        this.appId = appId;
        this.configData = configData;
    }

    public void onResult(boolean success, AdsCount ads, List<AdsMogoNativeAdInfo> adInfos) {
        infos = success && adInfos != null ? adInfos : new ArrayList<>();
        StringBuilder contents = new StringBuilder();
        for (AdsMogoNativeAdInfo info : infos) {
            contents.append(' ').append(info.getContent());
        }
        Log.i(TAG, "result " + success + " " + ads + " " + infos.size() + " ad info(s)" + contents);
    }

    public void onAttachAdView(AdsCount ads) {
        Log.i(TAG, "show reported " + ads);
    }

    public void onClickAd(AdsCount ads) {
        Log.i(TAG, "click reported " + ads);
    }
}
