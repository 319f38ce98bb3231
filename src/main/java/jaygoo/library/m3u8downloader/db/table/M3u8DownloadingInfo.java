/*
 * Model of one downloading-table row: the shared task fields plus a stored progress value, and a
 * check flag that is never stored. Four predicates group taskState into initial, running,
 * interrupted and pending.
 */
package jaygoo.library.m3u8downloader.db.table;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

/**
 * 下载中表的一行。taskState 的取值见 M3U8Task（-1 等待，1 准备，2 下载中，4 出错，5 暂停）。
 */
public class M3u8DownloadingInfo extends M3u8TaskInfo {
    // 已下载分片的百分比
    private int taskSize;
    // 编辑时是否勾选，不入库
    private boolean isChecked;

    /**
     * Read from and written to the taskSize column by DowningDao; isChecked has no column and
     * starts false on every instance.
     */
    public int getTaskSize() {
        return taskSize;
    }

    public void setTaskSize(int taskSize) {
        this.taskSize = taskSize;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    // 还没开始过
    public boolean isInitialTask() {
        return getTaskState() == M3U8Task.DEFAULT;
    }

    // 准备或下载中
    public boolean isRunningTask() {
        return getTaskState() == M3U8Task.PREPARE || getTaskState() == M3U8Task.DOWNLOADING;
    }

    // 暂停或出错而中断
    public boolean isInterruptTask() {
        return getTaskState() == M3U8Task.PAUSE || getTaskState() == M3U8Task.ERROR;
    }

    // 排队等待
    public boolean isPendingTask() {
        return getTaskState() == M3U8Task.WAITING;
    }
}
