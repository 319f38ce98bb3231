/*
 * Plain model of the columns both tables share. The database helpers fill it field by field from a
 * cursor and turn it back into ContentValues. getTaskData turns a row into the M3U8Task the
 * downloader works with, carrying only the address, name and state.
 */
package jaygoo.library.m3u8downloader.db.table;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 下载中表和已完成表共有的列。
 */
public class M3u8TaskInfo {
    /**
     * Primary key of both tables; the tests derive it from the playlist address with
     * M3U8Task.idOf.
     */
    private String taskId;
    private String taskUrl;
    // "频道标题@剧集标题"
    private String taskName;
    private String taskPoster;
    private int channelId;
    private int channelType;
    /**
     * channelType and sort come from the episode when DownLoadServer starts a download; the tests
     * seed a film as type 1 and series episodes as type 0 with sorts 1 and 2.
     */
    private int sort;
    // 字节数（下载中表为已下载的字节数）
    private long fileSize;
    private int taskState;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskPoster() {
        return taskPoster;
    }

    public void setTaskPoster(String taskPoster) {
        this.taskPoster = taskPoster;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /**
     * A new M3U8Task on each call, built only from url, name and state; the tests pass it to
     * getM3U8Path to find a row's playlist and segment files on disk.
     */
    public M3U8Task getTaskData() {
        return new M3U8Task(taskUrl, taskName, taskState);
    }
}
