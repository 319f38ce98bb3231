// Stand-in for GSYVideoPlayer's Exo2 module (tv.danmaku.ijk.media.exo2): names the Exo play cache
// for CacheFactory; nothing is cached here.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
