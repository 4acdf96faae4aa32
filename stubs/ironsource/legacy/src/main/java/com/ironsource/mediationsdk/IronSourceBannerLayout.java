/*
 * Stand-in for the older mediation SDK's banner layout (not the real SDK): the view the app places,
 * with the activity it lives in and one of the fixed sizes that the app asked for.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {

    public enum Size { BANNER, LARGE, RECTANGLE, TABLET, SMART }

    private final Activity mActivity;
    private final Size mSize;

    public IronSourceBannerLayout(Activity activity, Size size) {
        super(activity);
        mActivity = activity;
        mSize = size;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Size getSize() {
        return mSize;
    }
}
