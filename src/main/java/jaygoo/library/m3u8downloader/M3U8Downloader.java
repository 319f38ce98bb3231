/*
 * One shared instance that builds per-task paths under the app's files directory, with the
 * directory named by the task id. It relies on M3U8Library.init having set the context.
 */
package jaygoo.library.m3u8downloader;

import java.io.File;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 下载文件的存放位置：每个任务一个目录（files/m3u8/任务id），分片 0.ts、1.ts…，本地播放列表 local.m3u8。
 */
public class M3U8Downloader {
    private static final M3U8Downloader sInstance = new M3U8Downloader();

    public static M3U8Downloader getInstance() {
        return sInstance;
    }

    /**
     * 本地播放列表的路径，它的分片行指向本地文件
     */
    public String getM3U8Path(M3U8Task task) {
        return new File(getTaskDir(task), "local.m3u8").getPath();
    }

    File getTaskDir(M3U8Task task) {
        return new File(new File(M3U8Library.getContext().getFilesDir(), "m3u8"), task.getId());
    }
}
