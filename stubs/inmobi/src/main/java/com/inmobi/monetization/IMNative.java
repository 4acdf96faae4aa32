/*
 * Stand-in for the older InMobi SDK's native ad (not the real SDK). loadAd answers on the main
 * looper: failed when InMobi was never initialised, otherwise succeeded with the content of a JSON
 * file: native-ad.json shipped beside this class, or the file that the system property
 * CONTENT_SETTING names. A missing file is no fill. attachToView and handleClick only log: every
 * call is logged under "InMobi".
 */
package com.inmobi.monetization;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.commons.InMobi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class IMNative {

    public static final String CONTENT_SETTING = "inmobi.native.content";
    private static final String TAG = "InMobi";

    private final IMNativeListener mListener;
    private String mContent;

    public IMNative(IMNativeListener listener) {
        Log.i(TAG, "new IMNative");
        mListener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "IMNative loadAd");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InMobi.isInitialized()) {
                mListener.onNativeRequestFailed(IMErrorCode.INVALID_REQUEST);
                return;
            }
            String path = System.getProperty(CONTENT_SETTING);
            try (InputStream in = path == null ? IMNative.class.getResourceAsStream("native-ad.json")
                    : new FileInputStream(path)) {
                mContent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                mListener.onNativeRequestFailed(IMErrorCode.NO_FILL);
                return;
            }
            mListener.onNativeRequestSucceeded(this);
        });
    }

    public String getContent() {
        return mContent;
    }

    public void attachToView(ViewGroup view) {
        Log.i(TAG, "IMNative attachToView " + view.getClass().getSimpleName());
    }

    public void handleClick(HashMap<String, String> params) {
        Log.i(TAG, "IMNative handleClick " + params);
    }
}
