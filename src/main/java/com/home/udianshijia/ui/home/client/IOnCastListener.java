/*
 * Single-method callback fired when the cast button is tapped.
 */
package com.home.udianshijia.ui.home.client;

/**
 * 投屏按钮点击回调
 */
public interface IOnCastListener {
    void onCast();
}
