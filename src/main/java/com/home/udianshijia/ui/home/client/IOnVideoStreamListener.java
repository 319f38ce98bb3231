/*
 * Callback carrying the index of the episode the player switched to.
 */
package com.home.udianshijia.ui.home.client;

/**
 * 播放器内切换剧集（下一集、横屏选集）时回调新的剧集位置
 */
public interface IOnVideoStreamListener {
    void onEpisode(int position);
}
