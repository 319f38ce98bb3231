// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** A banner of the given width; the height is the standard banner's 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

}
