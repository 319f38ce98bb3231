/*
 * Inflates a floating-window layout that holds the video player and a close button. setUp resumes
 * a url at a saved millisecond offset, and the close button pauses playback and hides the global
 * FloatWindow.
 */
package com.home.udianshijia.ui.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.home.udianshijia.R;
import com.yhao.floatwindow.FloatWindow;

/**
 * 小窗播放：悬浮窗里的播放器，右上角关闭悬浮窗
 */
public class FloatPlayerView extends FrameLayout {
    private UdianshijiaPlayer mVideoPlayer;

    public FloatPlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_floating_video, this, true);
        mVideoPlayer = findViewById(R.id.video_player);
        View small_close = findViewById(R.id.small_close);
        small_close.setOnClickListener(v -> {
            // Pauses before hiding so the hidden window is not left playing.
            mVideoPlayer.onVideoPause();
            FloatWindow.get().hide();
        });
    }

    /**
     * 从 position（毫秒）处接着播放 url
     */
    public void setUp(String url, String title, long position) {
        // The start offset is stored before switchNextPlay, so it is already set when the new url
        // begins.
        mVideoPlayer.setSeekOnStart(position);
        mVideoPlayer.switchNextPlay(url, true, title);
    }
}
