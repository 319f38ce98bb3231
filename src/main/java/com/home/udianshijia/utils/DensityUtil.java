/*
 * Converts dp to pixels with the display density, and pixels to sp with the scaled font density,
 * rounding by adding 0.5 before truncating; for example, 10 dp at density 2.75 gives 28 px.
 */
package com.home.udianshijia.utils;

import android.content.Context;

/**
 * dp / sp 与 px 的换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
