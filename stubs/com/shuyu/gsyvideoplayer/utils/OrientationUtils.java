// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the screen-orientation helper handed to the player.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
