// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the helper for playing in a small window; the app only creates it.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class GSYVideoHelper {

    public GSYVideoHelper(Context context) {
    }
}
