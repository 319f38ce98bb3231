// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the global choice of the player engine (no engine runs here).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
