// Stand-in for Google Mobile Ads (play-services-ads, pre-v20 API), which is not served: loads fill with a plain ad built from the request.
package com.google.android.gms.ads;

public class AdSize {
    /** Full screen width, height by screen size. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
