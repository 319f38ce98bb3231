package jaygoo.library.m3u8downloader.db.table;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 下载中表的一行。taskState 的取值见 M3U8Task（-1 等待，1 准备，2 下载中，4 出错，5 暂停）。
 */
public class M3u8DownloadingInfo {
    private String taskId;
    private String taskUrl;
    // "频道标题@剧集标题"
    private String taskName;
    private String taskPoster;
    private int channelId;
    private int channelType;
    private int sort;
    // 已下载的字节数
    private long fileSize;
    // 已下载分片的百分比
    private int taskSize;
    private int taskState;
    // 编辑时是否勾选，不入库
    private boolean isChecked;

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

    public int getTaskSize() {
        return taskSize;
    }

    public void setTaskSize(int taskSize) {
        this.taskSize = taskSize;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public M3U8Task getTaskData() {
        return new M3U8Task(taskUrl, taskName, taskState);
    }

    // 还没开始过
    public boolean isInitialTask() {
        return taskState == M3U8Task.DEFAULT;
    }

    // 准备或下载中
    public boolean isRunningTask() {
        return taskState == M3U8Task.PREPARE || taskState == M3U8Task.DOWNLOADING;
    }

    // 暂停或出错而中断
    public boolean isInterruptTask() {
        return taskState == M3U8Task.PAUSE || taskState == M3U8Task.ERROR;
    }

    // 排队等待
    public boolean isPendingTask() {
        return taskState == M3U8Task.WAITING;
    }
}
