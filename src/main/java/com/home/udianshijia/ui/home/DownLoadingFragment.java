/*
 * Shows the downloads still in progress, read from the M3U8 download database, and lets the user
 * start, pause or resume one by tapping its row, or enter an edit mode to check rows and delete
 * them. initData is the refresh path: it requeries the database, hands the new list to
 * DownloadingAdapter, toggles the empty view and posts whether there is anything to edit. Download
 * progress and edit-mode changes arrive as DownLoadEvent messages on the main thread, and isEdit
 * is shared between that handler, the row click listener and the refresh. A banner ad is loaded
 * into its own container when the view is bound.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.ui.event.DownLoadEvent;
import com.home.udianshijia.ui.home.adapter.DownloadingAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnDeleteTaskListener;
import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.control.DownloadPresenter;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadingFragment extends BaseLazyFragment {

    /**
     * Minimum gap in milliseconds between two accepted row taps outside edit mode; see the
     * double-tap filter in onClick.
     */
    private static final long WAIT_TIME = 600L;

    /**
     * Rows shown by the adapter; initData replaces this reference with a fresh query result each
     * time, so read it through the field instead of keeping a copy. The checked flags used for
     * deletion live on these row objects.
     */
    private List<M3u8DownloadingInfo> mVideoTaskItems = new ArrayList<>();
    private DownloadingAdapter mDownloadingAdapter;
    /**
     * True between the enter-edit and exit-edit events; it switches row taps from start or pause
     * to checking, and it holds off progress refreshes.
     */
    private boolean isEdit = false;
    private boolean isFirst = true;
    /**
     * Time of the last accepted tap; it starts at 0 so the first tap always passes the double-tap
     * filter.
     */
    private long TOUCH_TIME = 0;
    private AdView adView;

    // Container for the banner ad.
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    @BindView(R.id.recyclerView_down)
    RecyclerView recyclerView_down;
    @BindView(R.id.layout_no)
    LinearLayoutCompat layout_no;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;

    @Override
    public Object setLayout() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View inflate) {
        // 注册事件
        EventBus.getDefault().register(this);

        // 1.下载中列表
        mDownloadingAdapter = new DownloadingAdapter(mVideoTaskItems);
        recyclerView_down.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_down.setAdapter(mDownloadingAdapter);
        // Row callbacks cover listener wiring, taps, state updates and completion; see
        // mItemDownloadListener.
        mDownloadingAdapter.setOnItemListener(mItemDownloadListener);
        // 2.删除视频
        tv_delete.setOnClickListener(v -> {
            // The checked tasks are gathered when Delete is tapped, before the dialog opens, so
            // the confirm callback deletes exactly this set.
            List<M3U8Task> m3U8Tasks = new ArrayList<>();
            for (int i = 0; i < mVideoTaskItems.size(); i++) {
                if (mVideoTaskItems.get(i).isChecked()) {
                    m3U8Tasks.add(mVideoTaskItems.get(i).getTaskData());
                }
            }

            // 删除任务前确认
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除下载的视频", "确定要删除选择的下载视频吗？",
                            () -> {
                                M3U8DownloaderPro.getInstance().cancelAndDelete(m3U8Tasks, new OnDeleteTaskListener() {
                                    @Override
                                    public void onStart() {
                                        LogUtils.eTag("XDD", "onStart");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        LogUtils.eTag("XDD", "onSuccess");
                                        // The delete result may arrive off the main thread, so the
                                        // reload and view changes are posted to the UI thread.
                                        ViewUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initData();
                                                // 删除后修改状态
                                                mDownloadingAdapter.updateEditState(false);
                                                layout_bottom.setVisibility(View.GONE);
                                                // This fragment is itself subscribed, so this post
                                                // also reaches its own onMessageEvent, which resets
                                                // isEdit, the check-all icon and the delete label.
                                                EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail() {
                                        LogUtils.eTag("XDD", "onFail");
                                        // A failure only logs and shows a toast; edit mode and the
                                        // checks stay in place so the user can try again.
                                        ToastUtils.showShort("删除失败");
                                    }

                                    @Override
                                    public void onStart(M3U8Task m3U8Task) {
                                        LogUtils.eTag("XDD", "onStart");
                                    }

                                    @Override
                                    public void onError(M3U8Task m3U8Task, Throwable errorMsg) {
                                        LogUtils.eTag("XDD", "onError: " + errorMsg.getMessage());
                                        ToastUtils.showShort("删除失败");
                                    }
                                });
                            })
                    .show();
        });
        // 3. 全选 checkAll
        layout_check_all.setOnClickListener(v -> {
            // 当前选中几个？
            int checkedCount = getCheckedCount();
            // 如果当前没有全部选中
            if (mVideoTaskItems.size() != checkedCount) {
                mDownloadingAdapter.setCheckedAllData(true);
            } else {
                // With every row checked (or none left), the tap unchecks them all.
                mDownloadingAdapter.setCheckedAllData(false);
            }

            // The count is taken again after the adapter call so the icon and label show the
            // result. Example: with 3 rows and 1 checked, the tap checks all three, so the icon
            // turns pressed and the label reads the delete text followed by (3).
            int newCheckedCount = getCheckedCount();
            // 如果当前都选中
            if (mVideoTaskItems.size() == newCheckedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            // With nothing checked the delete button is greyed and made unclickable; otherwise it
            // turns red and shows the count.
            if (newCheckedCount == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + newCheckedCount + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        // AdaptiveBanner
        adView = new AdView(this.mActivity);
        // The size is worked out before the ad view is attached to the container; see getAdSize
        // for the width used.
        AdSize adSize = getAdSize(container_ad);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Any earlier child is removed so the container holds only this banner.
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * 获取适应屏幕的横幅
     */
    private AdSize getAdSize( FrameLayout container_ad) {
        // 确定广告视图的宽度。
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = container_ad.getWidth();

        // 如果容器视图的宽度为零，则可能意味着宽度
        // 尚未计算的视图。 使用
        // 在这种情况下显示窗口的宽度。
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are divided by density to get dp, the unit the adaptive size takes. Example:
        // container width 0 on a 1080 px screen at density 3.0 falls back to the window width,
        // giving adWidth 360.
        int adWidth = (int) (adWidthPixels / density);

        // 将 adWidth 传递到所需的 AdSize 的尺寸，相应地调整大小。
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Counts the rows whose check flag is set; returns 0 for an empty list.
     */
    private int getCheckedCount() {
        int count = 0;
        for (M3u8DownloadingInfo videoInfo : mVideoTaskItems) {
            if (videoInfo.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent event) {
        String type = event.getType();
        switch (type) {
            // All progress-type events are handled alike, by reloading the whole list from the
            // database.
            case "download_progress":
            case "download_start":
            case "download_pause":
            case "download_pending":
            case "download_success":
            case "download_error":
            case "download_speed":
            case "download_prepare":
            case "download_default":
                // 非编辑状态刷新数据
                if (!isEdit) {
                    // No reload happens while editing, so the row objects that hold the user's
                    // checks are not swapped for fresh ones mid-selection.
                    initData();
                }
                break;
            case "download_enter_edit":
                // The event is ignored on an empty list, so isEdit stays false and the bottom bar
                // stays hidden.
                if (mVideoTaskItems.size() != 0) {
                    // 更改编辑状态
                    mDownloadingAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                }
                break;
            case "download_exit_edit":
                // 更改编辑状态
                mDownloadingAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                // The adapter cleared every check, so the check-all icon and delete label follow.
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                isEdit = false;
                break;
        }
    }

    @Override
    protected void initData() {
        // 1.查询下载列表
        mVideoTaskItems = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
        // 2.刷新
        mDownloadingAdapter.setNewInstance(mVideoTaskItems);
        mDownloadingAdapter.notifyDataSetChanged();
        // 3.判断是不是为空
        if (mVideoTaskItems.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            recyclerView_down.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            recyclerView_down.setVisibility(View.VISIBLE);
        }

        // Posts the show-edit or hide-edit event for the row count just loaded.
        showHideEditView();
    }

    /**
     * Callbacks that DownloadingAdapter makes for each row; they turn taps into downloader calls
     * and keep the in-memory row states current.
     */
    private DownloadingAdapter.OnItemListener mItemDownloadListener = new DownloadingAdapter.OnItemListener() {
        // 初始化downloadTaskListenerList
        @Override
        public void onListenerInit(OnTaskDownloadListener listener, M3u8DownloadingInfo m3u8TaskItem) {
            // The row's id is mapped through DownloadPresenter.getTaskById, the same mapping
            // onClick uses before download and pause, and the listener is added under the mapped
            // string.
            String realTask = DownloadPresenter.getTaskById(m3u8TaskItem.getTaskId());
            M3U8DownloaderPro.getInstance().addTaskListener(realTask, listener);
        }

        @Override
        public void onClick(final int position, final String taskId, final String taskName, final String taskPoster, final OnTaskDownloadListener listener) {
            // 1.编辑状态
            if (isEdit) {
                // 选中
                mDownloadingAdapter.setCheckedSingleData(position);
                // The count is taken from the rows after the toggle and drives the delete button
                // the same way as the check-all handler does.
                int checkedCount = getCheckedCount();

                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }

            } else {
                // 2.非编辑状态
                // 双击过滤
                if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                    return;
                }
                TOUCH_TIME = System.currentTimeMillis();
                // The row is read by position from the current list, while the downloader key
                // comes from the taskId argument.
                M3u8DownloadingInfo info = mVideoTaskItems.get(position);
                String realTask = DownloadPresenter.getTaskById(taskId);
                LogUtils.eTag("XDD", "[aaaaa]task:  " + taskId + " state:  " + String.valueOf(info.getTaskState()));
                // Initial, interrupted and pending tasks all go to download with the row's stored
                // details; a running task is paused; any other state does nothing.
                if (info.isInitialTask()) {
                    M3U8DownloaderPro.getInstance()
                            .download(
                                    info.getChannelId(),
                                    realTask,
                                    info.getTaskName(),
                                    info.getTaskPoster(),
                                    info.getChannelType(),
                                    info.getSort(),
                                    listener
                            );
                } else if (info.isRunningTask()) {
                    M3U8DownloaderPro.getInstance().pause(realTask);
                } else if (info.isInterruptTask()) {
                    //启动或加入下载
                    M3U8DownloaderPro.getInstance()
                            .download(
                                    info.getChannelId(),
                                    realTask,
                                    info.getTaskName(),
                                    info.getTaskPoster(),
                                    info.getChannelType(),
                                    info.getSort(),
                                    listener
                            );
                } else if (info.isPendingTask()) {
                    M3U8DownloaderPro.getInstance()
                            .download(
                                    info.getChannelId(),
                                    realTask,
                                    info.getTaskName(),
                                    info.getTaskPoster(),
                                    info.getChannelType(),
                                    info.getSort(),
                                    listener
                            );
                }
            }
        }

        @Override
        public void onData(String taskName, int state) {
            // Rows are matched by name, so every row with this name gets the state, not just one.
            for (int i = 0; i < mVideoTaskItems.size(); i++) {
                String videoName = mVideoTaskItems.get(i).getTaskName();
                if (videoName.equals(taskName)) {
                    // Only the in-memory rows change here; onClick reads these states to choose
                    // between download and pause until the next reload.
                    mVideoTaskItems.get(i).setTaskState(state);
                }
            }
        }

        // Requeries the database after a download completes so the list matches the stored tasks.
        @Override
        public void onSuccess() {
            // 下载完成后刷新列表
            initData();
        }
    };

    private void showHideEditView() {
        // Subscribers learn from these events whether the list has any rows to edit.
        if (mVideoTaskItems.size() != 0) {
            EventBus.getDefault().post(new DownLoadEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadEvent("download_hide_edit"));
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The list is reloaded every time the page becomes visible, even while isEdit is set.
        initData();
        if (mVideoTaskItems.size() != 0) {
            EventBus.getDefault().post(new DownLoadEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadEvent("download_hide_edit"));
        }
    }

    public static DownLoadingFragment newInstance() {
        return new DownLoadingFragment();
    }

    @Override
    public void onDestroyView() {
        // The banner made for this view goes with it.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call made in onBindView.
        super.onDestroy();
        // 解除注册事件
        EventBus.getDefault().unregister(this);
    }
}
