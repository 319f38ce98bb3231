/*
 * Returns the drawable resource used as the home top bar background.
 */
package com.home.udianshijia.utils;

import com.home.udianshijia.R;

/**
 * 首页顶部栏的背景
 */
public class BackgroundUtils {

    public static int getBackgroundBar() {
        return R.drawable.bg_home;
    }
}
