/*
 * Binds in-progress m3u8 download rows and connects each row to the downloader's callbacks.
 * convert fills the poster, title, size, progress, state label and check image from the stored
 * M3u8DownloadingInfo. It then builds an OnTaskDownloadListener tied to that row's holder and
 * hands it to the registered OnItemListener, both at bind time and again on a row click. Listener
 * callbacks hop to the UI thread, redraw the row through showTaskState and report the new state
 * back through onData. Edit mode and the per-item checked flags are adapter state, and every
 * change to them rebinds all rows.
 */
package com.home.udianshijia.ui.home.adapter;

import android.os.Build;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

public class DownloadingAdapter extends BaseQuickAdapter<M3u8DownloadingInfo, BaseViewHolder> {
    private boolean isEdit = false;
    /**
     * Outside receiver for listener hand-off, row clicks and state reports. Every call to it is
     * null-checked, so rows still bind when none is set.
     */
    private OnItemListener mOnItemListener;

    public DownloadingAdapter(List<M3u8DownloadingInfo> data) {
        super(R.layout.item_downloading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, M3u8DownloadingInfo item) {
        Glide.with(getContext())
                .load(item.getTaskPoster())
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));

        // The task name packs the title and the episode label, separated by '@'. ss[0] is the
        // title and, for TV and variety rows, ss[1] is the episode or issue label, so those names
        // need a second part.
        String[] ss = item.getTaskName().split("@");
        helper.setText(R.id.tv_title, ss[0]);
        // Shown again first, since a recycled row may have hidden it for another channel type.
        helper.setGone(R.id.tv_subtitle, false);
        if (item.getChannelType() == ChannelEnums.TV.type()) {
            helper.setText(R.id.tv_subtitle, "第" + ss[1] + "集");
        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            helper.setText(R.id.tv_subtitle,  ss[1] + "期");
        } else {
            helper.setGone(R.id.tv_subtitle, true);
        }
        helper.setText(R.id.tv_size, BytesUtil.bytes2kb(item.getFileSize()));

        SeekBar playProgress = helper.getView(R.id.play_progress);
        playProgress.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The stored task size value is used directly as the bar's progress here. Live
            // callbacks below replace it with a computed percentage.
            playProgress.setProgress(item.getTaskSize(), true);
        } else
            playProgress.setProgress(item.getTaskSize());

        // For the DOWNLOADING state showTaskState writes nothing, so tv_state keeps its last text
        // until onDownloading writes a speed.
        showTaskState(helper, item.getTaskState());

        // Outside edit mode the check box is removed from layout, but its image is still kept in
        // sync with the checked flag below.
        if (isEdit)
            helper.setVisible(R.id.checkBox, true);
        else
            helper.setGone(R.id.checkBox, true);

        if (item.isChecked()) {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }

        // Runs on every bind, so the receiver gets a new listener tied to this holder each time
        // the row is drawn or redrawn, together with the item it belongs to.
        if (mOnItemListener!=null) {
            mOnItemListener.onListenerInit(getOnTaskDownloadListener(helper, item, getItemPosition(item)), item);
        }

        // The click handler builds another listener for the same holder and looks up the position
        // at click time with getItemPosition, so that lookup reflects moves made since the bind.
        helper.getView(R.id.layout_parent).setOnClickListener(view -> {
            OnTaskDownloadListener onTaskDownloadListener = getOnTaskDownloadListener(helper, item, getItemPosition(item));
            if (mOnItemListener != null) {
                mOnItemListener.onClick(getItemPosition(item), item.getTaskId(), item.getTaskName(), item.getTaskPoster(), onTaskDownloadListener);
            }
        });
    }

    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        // Leaving edit mode clears every checked flag, so the next edit session starts with
        // nothing selected.
        if (!isEdit) {
            setCheckedAllData(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one task's checked flag; position must index getData().
     */
    public void setCheckedSingleData(int position) {
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    /**
     * Sets every task to one checked state and rebinds all rows.
     */
    public void setCheckedAllData(boolean isChecked) {
        for (M3u8DownloadingInfo datum : getData()) {
            datum.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the state label for a task state:
     * -1 waiting, 1 prepare, 2 downloading (label set by the caller), 3 success, 4 error, 5 pause.
     */
    private void showTaskState(BaseViewHolder helper, int taskState) {
        switch (taskState) {
            case M3U8Task.WAITING:
                helper.setText(R.id.tv_state, R.string.downloading_waiting);
                break;
            case M3U8Task.PREPARE:
                helper.setText(R.id.tv_state, R.string.downloading_prepare);
                break;
            // Leaves tv_state as is, because onDownloading writes the download speed there itself.
            case M3U8Task.DOWNLOADING:
                break;
            case M3U8Task.SUCCESS:
                helper.setText(R.id.tv_state, R.string.downloading_success);
                break;
            case M3U8Task.ERROR:
                helper.setText(R.id.tv_state, R.string.downloading_error);
                break;
            case M3U8Task.PAUSE:
                helper.setText(R.id.tv_state, R.string.downloading_pause);
                break;
            // Any state not listed falls back to the waiting label.
            default:
                helper.setText(R.id.tv_state, R.string.downloading_waiting);
                break;
        }
    }

    /**
     * Callbacks from this adapter to its host. onListenerInit and onClick hand out row listeners,
     * onData reports each state change by task name, and onSuccess follows onData once a task
     * finishes.
     */
    public interface OnItemListener {
        void onSuccess();
        void onListenerInit(OnTaskDownloadListener onTaskDownloadListener, M3u8DownloadingInfo m3u8TaskItem);
        void onClick(int layoutPosition, String taskId, String taskName, String taskPoster, OnTaskDownloadListener data);
        // state: 1 prepare, 2 downloading, 3 success, 4 error, 5 pause
        void onData(String taskName, int state);
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.mOnItemListener = itemListener;
    }

    /**
     * Builds a downloader listener that writes straight to the given holder's views rather than
     * looking the row up by position, so updates target the row as it was bound when the listener
     * was made. Each callback posts its work with ViewUtils.runOnUiThread so view changes run on
     * the main thread, then reports the state by task name through onData. The start,
     * start-download and listen callbacks all show the prepare state.
     */
    private OnTaskDownloadListener getOnTaskDownloadListener(BaseViewHolder helper, M3u8DownloadingInfo item, int position) {
        return new OnTaskDownloadListener() {
            @Override
            public void onStartDownload(M3U8Task task, int totalTs, int curTs) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTaskState(helper, M3U8Task.PREPARE);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.PREPARE);
                        }
                    }
                });
            }

            @Override
            public void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String unit) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage of segments done, e.g. curTs 30 of totalTs 120 gives 25.0,
                        // shown as 25.
                        float progress = curTs * 1.0f / totalTs * 100f;
                        SeekBar playProgress = helper.getView(R.id.play_progress);
                        playProgress.setEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            playProgress.setProgress((int) (progress), true);
                        } else
                            playProgress.setProgress((int) (progress));

                        // The speed is written before showTaskState(helper, M3U8Task.DOWNLOADING),
                        // which leaves tv_state untouched.
                        helper.setText(R.id.tv_state, "" + task.getFormatSpeed());
                        // The size label takes totalFileSize from the callback and formats it the
                        // same way as at bind time.
                        helper.setText(R.id.tv_size,
                                BytesUtil.bytes2kb(totalFileSize));

                        showTaskState(helper, M3U8Task.DOWNLOADING);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.DOWNLOADING);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(M3U8Task task) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The host sees SUCCESS through onData first, and onSuccess is called
                        // after it.
                        showTaskState(helper, M3U8Task.SUCCESS);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.SUCCESS);
                            mOnItemListener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onProgress(M3U8Task task) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SeekBar playProgress = helper.getView(R.id.play_progress);
                        playProgress.setEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Unlike onDownloading, this path takes the percentage straight from
                            // the task's own progress value.
                            playProgress.setProgress((int) (task.getProgress()), true);
                        } else
                            playProgress.setProgress((int) (task.getProgress()));

                        // The task's file size is cast to long before bytes2kb formats it.
                        helper.setText(R.id.tv_size, BytesUtil.bytes2kb((long) (task.getFileSize())));

                        showTaskState(helper, M3U8Task.DOWNLOADING);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.DOWNLOADING);
                        }
                    }
                });
            }

            @Override
            public void onStart(M3U8Task task) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTaskState(helper, M3U8Task.PREPARE);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.PREPARE);
                        }
                    }
                });
            }

            @Override
            public void onError(M3U8Task task, Throwable errorMsg) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTaskState(helper, M3U8Task.ERROR);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.ERROR);
                        }
                    }
                });
            }

            @Override
            public void onPause(M3U8Task task) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTaskState(helper, M3U8Task.PAUSE);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.PAUSE);
                        }
                    }
                });
            }

            @Override
            public void onListen(M3U8Task task) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTaskState(helper, M3U8Task.PREPARE);
                        if (mOnItemListener != null) {
                            mOnItemListener.onData(task.getName(), M3U8Task.PREPARE);
                        }
                    }
                });
            }
        };
    }
}
