// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the global choice of the play cache (nothing is cached here).
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<?> sCacheManager;

    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }
}
