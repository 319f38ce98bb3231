/*
 * Callbacks for a batch delete: onStart once, onStart(task) for each task, onError when a task
 * directory cannot be removed, then onSuccess.
 */
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 删除任务的回调，在删除线程里调用。
 */
public interface OnDeleteTaskListener {
    void onStart();

    void onSuccess();

    void onFail();

    // 开始删除其中一个任务
    void onStart(M3U8Task task);

    void onError(M3U8Task task, Throwable errorMsg);
}
