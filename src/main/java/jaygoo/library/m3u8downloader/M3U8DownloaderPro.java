/*
 * Runs m3u8 downloads on one worker thread, so queued tasks run strictly one after another.
 * download saves the task as WAITING and queues run, which fetches the playlist, resolves the
 * segment URLs, skips segments already on disk and downloads the rest, then writes the local
 * playlist and moves the row to the done table. mQueued and mStopped are shared between callers
 * and the worker. pause and cancelAndDelete only mark a queued URL, and the worker acts on the
 * mark at its next stopped() check. Each state change is saved to the downloading table, passed to
 * the task's listener and posted as a DownLoadTaskEvent.
 */
package jaygoo.library.m3u8downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * m3u8 下载：取播放列表，把每个分片下到任务目录，写本地播放列表，完成后把任务从下载中表移到已完成表。
 * 任务以播放列表地址为键；状态写进下载中表，并通过任务的监听和 DownLoadTaskEvent 报出去。
 */
public class M3U8DownloaderPro {
    private static final M3U8DownloaderPro sInstance = new M3U8DownloaderPro();

    /**
     * One client serves playlist and segment requests, all executed synchronously on the worker.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    // 一次下一个任务，其余的排队等待
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written from caller threads and read on the worker; keyed by playlist URL.
     */
    private final Map<String, OnTaskDownloadListener> mListeners = Collections.synchronizedMap(new HashMap<>());
    // 排队或下载中的任务
    private final Set<String> mQueued = new HashSet<>();
    // 要停下（暂停或删除）的任务，下载线程在分片之间查看
    private final Set<String> mStopped = new HashSet<>();

    public static M3U8DownloaderPro getInstance() {
        return sInstance;
    }

    /**
     * 任务的监听，每个任务一个，后加的替换先加的
     */
    public void addTaskListener(String taskKey, OnTaskDownloadListener listener) {
        mListeners.put(taskKey, listener);
    }

    /**
     * 新任务或继续暂停、出错的任务；已在排队或下载中的任务不变
     */
    public void download(int channelId, String url, String taskName, String taskPoster, int channelType, int sort, OnTaskDownloadListener listener) {
        if (listener != null) {
            // A null listener keeps any listener registered earlier.
            mListeners.put(url, listener);
        }
        synchronized (this) {
            // Clearing the stop mark first lets a resume cancel a pending pause; if the URL is
            // still queued, the existing run simply continues.
            mStopped.remove(url);
            if (!mQueued.add(url)) {
                return;
            }
        }
        // An existing row (paused, failed or left over from before a restart) is reused, so its
        // name, poster and sort are kept; only a new row takes the arguments.
        M3u8DownloadingInfo found = downingDao().get(M3U8Task.idOf(url));
        M3u8DownloadingInfo info = found == null ? new M3u8DownloadingInfo() : found;
        info.setTaskState(M3U8Task.WAITING);
        if (found == null) {
            info.setTaskId(M3U8Task.idOf(url));
            info.setTaskUrl(url);
            info.setTaskName(taskName);
            info.setTaskPoster(taskPoster);
            info.setChannelId(channelId);
            info.setChannelType(channelType);
            info.setSort(sort);
            downingDao().insert(info);
        } else {
            downingDao().update(info);
        }
        post(DownLoadTaskEvent.DOWNLOAD_PENDING, info.getTaskData());
        mExecutor.execute(() -> run(info, info.getTaskData()));
    }

    /**
     * 下载中的任务在当前分片下完后暂停
     */
    public void pause(String url) {
        synchronized (this) {
            // A queued or running task is only marked; the worker saves PAUSE when it reaches
            // stopped(), so a segment already being fetched finishes first.
            if (mQueued.contains(url)) {
                mStopped.add(url);
                return;
            }
        }
        // 不在下载线程里的任务（应用重启前在下载）直接记为暂停
        M3u8DownloadingInfo info = downingDao().get(M3U8Task.idOf(url));
        if (info != null) {
            paused(info, info.getTaskData());
        }
    }

    /**
     * 删除下载中的任务：停下、删行、删文件
     */
    public void cancelAndDelete(List<M3U8Task> tasks, OnDeleteTaskListener listener) {
        // Each call deletes on its own new thread, and the listener callbacks come from that
        // thread.
        new Thread(() -> {
            listener.onStart();
            for (M3U8Task task : tasks) {
                listener.onStart(task);
                synchronized (this) {
                    // Because the row is deleted next, the worker's stopped() check finds no row
                    // and removes the files instead of pausing.
                    if (mQueued.contains(task.getUrl())) {
                        mStopped.add(task.getUrl());
                    }
                }
                downingDao().delete(task.getId());
                mListeners.remove(task.getUrl());
                // The worker may also clear the same directory later in stopped(); deleting files
                // that are already gone is harmless.
                deleteFiles(task, listener);
            }
            listener.onSuccess();
        }).start();
    }

    /**
     * 删除已完成的任务：删行、删文件
     */
    public void deleteDoneLocal(List<M3U8Task> tasks, OnDeleteTaskListener listener) {
        new Thread(() -> {
            listener.onStart();
            for (M3U8Task task : tasks) {
                listener.onStart(task);
                M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().delete(task.getId());
                deleteFiles(task, listener);
            }
            listener.onSuccess();
        }).start();
    }

    private void run(M3u8DownloadingInfo info, M3U8Task task) {
        String url = task.getUrl();
        try {
            // Checked before any network use, so a task paused or deleted while waiting stops
            // without a request.
            if (stopped(info, task)) {
                return;
            }
            save(info, task, M3U8Task.PREPARE);
            OnTaskDownloadListener listener = mListeners.get(url);
            if (listener != null) {
                listener.onStart(task);
            }
            post(DownLoadTaskEvent.DOWNLOAD_PREPARE, task);

            // 播放列表里不以 # 开头的行是分片地址
            String[] lines;
            try (Response response = call(url)) {
                // The body is read in full and the response is closed by try-with-resources; lines
                // is kept for writing the local playlist.
                lines = response.body().string().split("\r?\n");
            }
            List<String> segments = new ArrayList<>();
            for (String line : lines) {
                if (isSegment(line)) {
                    segments.add(HttpUrl.get(url).resolve(line.trim()).toString());
                }
            }
            File dir = M3U8Downloader.getInstance().getTaskDir(task);
            dir.mkdirs();
            // 续传：磁盘上已有的分片不再下载
            int total = segments.size();
            int cur = 0;
            long size = 0;
            // Counts segments and bytes already on disk, so progress resumes from them; 10
            // segments with 0.ts to 3.ts present start at cur 4.
            for (int i = 0; i < total; i++) {
                File ts = new File(dir, i + ".ts");
                if (ts.exists()) {
                    cur++;
                    size += ts.length();
                }
            }
            listener = mListeners.get(url);
            if (listener != null) {
                // The listener is fetched again because addTaskListener may have replaced it in
                // the meantime.
                listener.onStartDownload(task, total, cur);
            }
            post(DownLoadTaskEvent.DOWNLOAD_START, task);

            for (int i = 0; i < total; i++) {
                File ts = new File(dir, i + ".ts");
                // An existing file is a finished segment, because fetch renames only after a
                // complete write.
                if (ts.exists()) {
                    continue;
                }
                // Checked before each request, so a stop takes effect between segments.
                if (stopped(info, task)) {
                    return;
                }
                long start = System.nanoTime();
                long bytes = fetch(segments.get(i), ts);
                cur++;
                size += bytes;
                // Speed of this segment alone in bytes per second; 500,000 bytes in 250,000,000 ns
                // gives 2,000,000. The max with 1 avoids division by zero.
                task.setSpeed(bytes * 1000_000_000L / Math.max(1, System.nanoTime() - start));
                // A percentage of segments, not bytes: 3 of 12 gives 25.0.
                task.setProgress(cur * 100f / total);
                task.setFileSize(size);
                info.setFileSize(size);
                info.setTaskSize((int) task.getProgress());
                save(info, task, M3U8Task.DOWNLOADING);
                listener = mListeners.get(url);
                if (listener != null) {
                    listener.onDownloading(task, size, bytes, total, cur, "B");
                    listener.onProgress(task);
                }
                post(DownLoadTaskEvent.DOWNLOAD_PROGRESS, task);
            }
            // A stop that arrives after the last segment still pauses or deletes instead of
            // completing.
            if (stopped(info, task)) {
                return;
            }

            // 本地播放列表：分片行换成本地文件的路径
            StringBuilder local = new StringBuilder();
            int index = 0;
            for (String line : lines) {
                // Segment lines are replaced in order with the paths of 0.ts, 1.ts and so on,
                // using the same isSegment test as the first loop so the indices match; all other
                // lines are kept verbatim.
                local.append(isSegment(line) ? new File(dir, (index++) + ".ts").getPath() : line).append('\n');
            }
            try (OutputStream out = new FileOutputStream(M3U8Downloader.getInstance().getM3U8Path(task))) {
                out.write(local.toString().getBytes(StandardCharsets.UTF_8));
            }

            // 移到已完成表
            M3u8DoneInfo done = new M3u8DoneInfo();
            done.setTaskId(info.getTaskId());
            done.setTaskUrl(url);
            done.setTaskName(info.getTaskName());
            done.setTaskPoster(info.getTaskPoster());
            done.setChannelId(info.getChannelId());
            done.setChannelType(info.getChannelType());
            done.setSort(info.getSort());
            done.setFileSize(size);
            done.setTaskState(M3U8Task.SUCCESS);
            M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().insert(done);
            // Insert comes before delete, so an interruption between them leaves the task in both
            // tables rather than in neither.
            downingDao().delete(info.getTaskId());
            // The URL leaves the queue before the callbacks run, so a download call made from
            // onSuccess queues a new run.
            finish(url);
            task.setState(M3U8Task.SUCCESS);
            // The listener is dropped on success, but kept on error so a retry reuses it.
            listener = mListeners.remove(url);
            if (listener != null) {
                listener.onSuccess(task);
            }
            post(DownLoadTaskEvent.DOWNLOAD_SUCCESS, task);
        } catch (IOException e) {
            // The URL leaves the queue so download can retry; segment files already written stay
            // on disk for resuming.
            finish(url);
            save(info, task, M3U8Task.ERROR);
            OnTaskDownloadListener listener = mListeners.get(url);
            if (listener != null) {
                listener.onError(task, e);
            }
            post(DownLoadTaskEvent.DOWNLOAD_ERROR, task);
        }
    }

    private static boolean isSegment(String line) {
        return !line.trim().isEmpty() && !line.startsWith("#");
    }

    private synchronized void finish(String url) {
        mQueued.remove(url);
    }

    /**
     * 要停下的任务离开队列：行还在是暂停，行已删除就清掉它的目录
     */
    private boolean stopped(M3u8DownloadingInfo info, M3U8Task task) {
        synchronized (this) {
            // Each stop mark is consumed once, and the URL leaves the queue so a later download
            // can queue it again.
            if (!mStopped.remove(task.getUrl())) {
                return false;
            }
            mQueued.remove(task.getUrl());
        }
        // A missing row means cancelAndDelete removed it; otherwise the task is paused.
        if (downingDao().get(info.getTaskId()) == null) {
            deleteFiles(task, null);
        } else {
            paused(info, task);
        }
        return true;
    }

    private void paused(M3u8DownloadingInfo info, M3U8Task task) {
        save(info, task, M3U8Task.PAUSE);
        OnTaskDownloadListener listener = mListeners.get(task.getUrl());
        if (listener != null) {
            listener.onPause(task);
        }
        post(DownLoadTaskEvent.DOWNLOAD_PAUSE, task);
    }

    private void save(M3u8DownloadingInfo info, M3U8Task task, int state) {
        task.setState(state);
        info.setTaskState(state);
        downingDao().update(info);
    }

    private void post(String type, M3U8Task task) {
        EventBus.getDefault().post(new DownLoadTaskEvent(type, task));
    }

    private Response call(String url) throws IOException {
        Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // Failed responses are closed before throwing, so callers only receive successful
            // responses, which they must close.
            response.close();
            throw new IOException("HTTP " + response.code() + ": " + url);
        }
        return response;
    }

    // 先写临时文件再改名，磁盘上的分片总是完整的
    private long fetch(String url, File ts) throws IOException {
        // A .tmp file left by an interrupted fetch is overwritten by the next attempt.
        File tmp = new File(ts.getPath() + ".tmp");
        try (Response response = call(url); InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(ts)) {
            throw new IOException("cannot write " + ts);
        }
        // Returns the size of the renamed file on disk.
        return ts.length();
    }

    private void deleteFiles(M3U8Task task, OnDeleteTaskListener listener) {
        File dir = M3U8Downloader.getInstance().getTaskDir(task);
        // listFiles returns null for a missing directory; only the files directly in the flat task
        // directory are deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // An error is reported only when the directory still exists after a failed delete; with a
        // null listener, failures pass silently.
        if (!dir.delete() && dir.exists() && listener != null) {
            listener.onError(task, new IOException("cannot delete " + dir));
        }
    }

    private M3U8dbManager.DowningDao downingDao() {
        return M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao();
    }
}
