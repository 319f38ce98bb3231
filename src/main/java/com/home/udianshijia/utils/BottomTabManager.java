/*
 * Holds the selected bottom tab index in one eagerly created shared instance; the index starts at
 * 0.
 */
package com.home.udianshijia.utils;

/**
 * 记录底部当前选中的 Tab
 */
public class BottomTabManager {

    private static final BottomTabManager INSTANCE = new BottomTabManager();

    private int mTabIndex = 0;

    public static BottomTabManager getInstance() {
        return INSTANCE;
    }

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }
}
