/*
 * Looks up a task in the downloading table by its id, through the shared database manager, and
 * returns the playlist address stored in that row.
 */
package jaygoo.library.m3u8downloader.control;

import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

/**
 * 任务 id 与任务键（播放列表地址）之间的换算。
 */
public class DownloadPresenter {

    /**
     * 下载中的任务 id 对应的地址；任务已不在下载表里（刚完成或已删除）时为 null
     */
    public static String getTaskById(String taskId) {
        M3u8DownloadingInfo info = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().get(taskId);
        return info == null ? null : info.getTaskUrl();
    }
}
