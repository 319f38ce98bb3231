// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the one media manager of all players: it knows the player that
// started last (releaseAllVideos stops it) and takes the activity back from fullscreen.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYBaseVideoPlayer sCurrentPlayer;

    /** Set by a player when it starts playing. */
    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        sCurrentPlayer = player;
    }

    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.release();
            sCurrentPlayer = null;
        }
    }

    /** Closes the fullscreen player shown over this activity's content; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((GSYBaseVideoPlayer) child).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }
}
