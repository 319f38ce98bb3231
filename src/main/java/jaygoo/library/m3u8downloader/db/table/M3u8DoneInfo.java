/*
 * Model of one finished-table row: the shared task fields plus a watch position and a watch
 * duration, which DoneDao reads and writes along with them.
 */
package jaygoo.library.m3u8downloader.db.table;

/**
 * 已完成表的一行，观看位置和时长由本地播放写入。
 */
public class M3u8DoneInfo extends M3u8TaskInfo {
    // 毫秒
    private long watchPosition;
    private long watchDuration;

    public long getWatchPosition() {
        return watchPosition;
    }

    public void setWatchPosition(long watchPosition) {
        this.watchPosition = watchPosition;
    }

    public long getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
    }
}
