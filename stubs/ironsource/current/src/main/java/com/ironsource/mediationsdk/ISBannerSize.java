/*
 * Stand-in for the mediation SDK's banner size (not the real SDK): a named size, or CUSTOM with the
 * width and height that the app gives.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize("LARGE", 320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE", 300, 250);
    public static final ISBannerSize SMART = new ISBannerSize("SMART", 0, 0);

    private final String mDescription;
    private final int mWidth;
    private final int mHeight;

    public ISBannerSize(int width, int height) {
        this("CUSTOM", width, height);
    }

    public ISBannerSize(String description, int width, int height) {
        mDescription = description;
        mWidth = width;
        mHeight = height;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
