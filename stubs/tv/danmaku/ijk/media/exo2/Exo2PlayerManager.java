// Stand-in for GSYVideoPlayer's Exo2 module (tv.danmaku.ijk.media.exo2): names the Exo player
// engine for PlayerFactory; no engine runs here.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
