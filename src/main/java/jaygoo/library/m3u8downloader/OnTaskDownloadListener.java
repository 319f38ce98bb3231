/*
 * Per-task callbacks from the downloader: onStart, then onStartDownload, then onDownloading and
 * onProgress for each segment, ending in onSuccess, onError or onPause. onPause can also come from
 * the thread that calls pause.
 */
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 下载任务的回调，在下载线程里调用。
 */
public interface OnTaskDownloadListener {
    // 取到播放列表，curTs 是磁盘上已有的分片数
    void onStartDownload(M3U8Task task, int totalTs, int curTs);

    // 每下完一个分片；totalFileSize 是已下载的字节数，itemFileSize 是这个分片的字节数
    void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String unit);

    void onSuccess(M3U8Task task);

    void onProgress(M3U8Task task);

    // 任务开始（准备中）
    void onStart(M3U8Task task);

    void onError(M3U8Task task, Throwable errorMsg);

    void onPause(M3U8Task task);

    void onListen(M3U8Task task);
}
