/*
 * Immutable pair set once in the constructor; title is a CharSequence, so styled text can be
 * passed as well as a String.
 */
package com.home.udianshijia.ui.bottom;

/**
 * 底部 Tab 的图标和标题
 */
public class BottomTabBean {

    private final int icon;
    private final CharSequence title;

    public BottomTabBean(int icon, CharSequence title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }
}
