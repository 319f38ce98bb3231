/*
 * Lists finished M3U8 downloads from the local download database, one row per show, and lets the
 * user check rows and delete them. initData builds the rows by splitting each done record's task
 * name on "@" and grouping by the first part. EventBus events drive the screen. Download-state
 * events rebuild the list, and enter/exit events switch edit mode, which holds rebuilding back so
 * checks are kept. The fragment itself posts show/hide-edit events and the exit-edit event after
 * deleting. Delete gathers the task data of every episode in the checked rows, asks for
 * confirmation, removes the files through the downloader and rebuilds. A banner ad sits in
 * container_ad for the life of the view.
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
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.event.DownLoadEvent;
import com.home.udianshijia.ui.home.adapter.DownloadAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnDeleteTaskListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 下载完成
 */
public class DownLoadFinishFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView_down)
    RecyclerView recyclerView_down;
    @BindView(R.id.layout_no)
    LinearLayoutCompat layout_no;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    private DownloadAdapter mDownloadAdapter;
    /**
     * Replaced as a whole on every initData and passed to the adapter with updateData, so
     * selection state lives on these beans.
     */
    private List<ChannelBean> mChannelBeans = new ArrayList<>();
    /**
     * Changed only by the enter/exit edit events. While it is true, download-state events do not
     * rebuild the list, so the user's checks are not wiped.
     */
    private boolean isEdit = false;
    private AdView adView;

    @Override
    public Object setLayout() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        EventBus.getDefault().register(this);

        mDownloadAdapter = new DownloadAdapter(mChannelBeans);
        recyclerView_down.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_down.setAdapter(mDownloadAdapter);
        // In edit mode a tap toggles that row's check and refreshes the delete button. Otherwise a
        // show with one episode opens the local player at index 0, and a show with several opens
        // its episode list.
        mDownloadAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isEdit) {
                mDownloadAdapter.setCheckedSingleData(position);

                //计算当前有多少个勾选
                int checkedCount = getCheckedCount();

                // With nothing checked the button is gray and not clickable. With two rows checked
                // the label is the delete string followed by "(2)".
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
                // A row without an episode list does nothing on tap.
                List<ChannelEpisode> episode = mChannelBeans.get(position).getEpisode();
                if (episode != null) {
                    if (episode.size() == 1) {
                        getParentFragments().getSupportDelegate().start(PlayV2LocalFragment.newInstance(mChannelBeans.get(position), 0));
                    } else {
                        getParentFragments().getSupportDelegate().start(DownLoadSingleListFragment.newInstance(mChannelBeans.get(position)));
                    }
                }
            }
        });

        tv_delete.setOnClickListener(v -> {
            List<ChannelBean> collect = new ArrayList<>();
            for (int i = 0; i < mChannelBeans.size(); i++) {
                if (mChannelBeans.get(i).isChecked()) {
                    collect.add(mChannelBeans.get(i));
                }
            }

            // Holds one task-data entry per episode of every checked row, so checking a show with
            // three episodes adds three entries.
            List m3u8Tasks = new ArrayList<>();
            for (int i = 0; i < collect.size(); i++) {
                List<ChannelEpisode> channelEpisodes = collect.get(i).getEpisode();
                for (int i1 = 0; i1 < channelEpisodes.size(); i1++) {
                    m3u8Tasks.add(channelEpisodes.get(i1).getDoneInfo().getTaskData());
                }
            }

            //提示删除下载完成视频
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除下载的视频", "确定要删除选择的下载视频吗？", () -> {
                        // Deletion runs only after the dialog is confirmed. onSuccess touches
                        // views, so it switches to the UI thread first.
                        M3U8DownloaderPro.getInstance().deleteDoneLocal(m3u8Tasks, new OnDeleteTaskListener() {
                            @Override
                            public void onStart() {
                                LogUtils.eTag("XDD", "onStart");
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.eTag("XDD", "onSuccess");
                                ViewUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDownloadAdapter.updateEditState(false);
                                        layout_bottom.setVisibility(View.GONE);
                                        // This fragment is subscribed too, so the event also
                                        // reaches its own onMessageEvent, which resets the
                                        // check-all icon, the delete label and isEdit.
                                        EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));

                                        //删除成功后刷新数据
                                        initData();
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                LogUtils.eTag("XDD", "onFail");
                                // On failure only a toast is shown, and edit mode and the checks
                                // stay as they were.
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

        layout_check_all.setOnClickListener(v -> {
            //当前列表是否有未勾选
            //已经勾选的个数
            int checkedCount = getCheckedCount();
            // If any row is unchecked, every row is checked. If all are checked, all are set to
            // the opposite of the first row's state, which clears them. Example: with 1 of 3
            // checked, all 3 become checked; with 3 of 3 checked, none stay checked.
            if (mChannelBeans.size() != checkedCount) {
                mDownloadAdapter.setCheckedAllData(true);
            } else {
                mDownloadAdapter.setCheckedAllData(!mChannelBeans.get(0).isChecked());
            }

            //重新计算
            int newCheckedCount = getCheckedCount();
            // The check-all icon shows pressed only when every row is checked.
            if (mChannelBeans.size() == newCheckedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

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

        //加载广告
        adView = new AdView(mActivity);
        // The size is worked out inside onBindView. If the container has no width at that point,
        // getAdSize falls back to the screen width.
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the pixel width to dp by dividing by density, for example 1080 px at density 3.0
     * gives 360 dp. It then asks for an anchored adaptive banner at that width for the current
     * orientation.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Delivered on the main thread, because the handlers change views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent downLoadEvent) {
        String type = downLoadEvent.getType();
        switch (type) {
            case "download_start":
            case "download_progress":
            case "download_default":
            case "download_speed":
            case "download_error":
            case "download_prepare":
            case "download_pause":
            case "download_pending":
            case "download_success":
                //只有在正常状态，才实时更新列表
                if (!isEdit) {
                    initData();
                }
                break;
            case "download_enter_edit":
                // Edit mode is entered only when there are rows to edit.
                if (mChannelBeans.size() != 0) {
                    mDownloadAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                }
                break;
            case "download_exit_edit":
                mDownloadAdapter.updateEditState(false);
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

    /**
     * Groups done records by the part of the task name before "@", and the part after it becomes
     * the episode title. Example: "A@1", "A@2" and "B@1" give row A with two episodes and row B
     * with one. Rows come out in HashMap key order, not database order.
     */
    @Override
    protected void initData() {
        //查询下载数据
        List<M3u8DoneInfo> m3u8DoneInfos = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();

        List<ChannelBean> channelBeans = new ArrayList<>();
        Map<String, List<M3u8DoneInfo>> map = new HashMap<>();
        if (m3u8DoneInfos != null && m3u8DoneInfos.size() != 0) {
            for (int i = 0; i < m3u8DoneInfos.size(); i++) {
                String[] split = m3u8DoneInfos.get(i).getTaskName().split("@");
                if (map.containsKey(split[0])) {
                    Objects.requireNonNull(map.get(split[0])).add(m3u8DoneInfos.get(i));
                } else {
                    List<M3u8DoneInfo> taskInfos = new ArrayList<>();
                    taskInfos.add(m3u8DoneInfos.get(i));

                    map.put(split[0], taskInfos);
                }
            }

            for (String s : map.keySet()) {
                List<M3u8DoneInfo> m3u8Tasks = map.get(s);

                //转换list
                ChannelBean channelBean = new ChannelBean();
                channelBean.setTitle(s);
                // The row's poster comes from the first record in its group.
                channelBean.setImageUrl(Objects.requireNonNull(m3u8Tasks).get(0).getTaskPoster());

                List<ChannelEpisode> channelEpisodes = new ArrayList<>();
                for (M3u8DoneInfo doneInfo : m3u8Tasks) {
                    String[] split = doneInfo.getTaskName().split("@");

                    ChannelEpisode c = new ChannelEpisode();
                    c.setTitle(split[1]);
                    // The play URL is the local M3U8 path the downloader gives for this record's
                    // task data.
                    c.setPlayUrl(M3U8Downloader.getInstance().getM3U8Path(doneInfo.getTaskData()));
                    c.setDoneInfo(doneInfo);
                    c.setChannelType(doneInfo.getChannelType());
                    c.setSort(doneInfo.getSort());
                    channelEpisodes.add(c);

                    // Set on every pass, so the row ends up with the last record's channel type.
                    channelBean.setChannelType(doneInfo.getChannelType());
                }

                //集数排序
                Collections.sort(channelEpisodes, new Comparator<ChannelEpisode>() {
                    @Override
                    public int compare(ChannelEpisode o1, ChannelEpisode o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });
                channelBean.setEpisode(channelEpisodes);
                channelBeans.add(channelBean);
            }
        }

        //重新赋值
        mChannelBeans = channelBeans;
        mDownloadAdapter.updateData(mChannelBeans);

        // The placeholder and the list swap visibility, so exactly one of them is shown.
        if (mChannelBeans.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            recyclerView_down.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            recyclerView_down.setVisibility(View.VISIBLE);
        }

        // The show/hide-edit event is posted only while the page is visible, so a hidden page does
        // not change the edit button.
        if (isSupportVisible()) {
            //更新编辑按钮状态
            if (mChannelBeans.size() != 0) {
                EventBus.getDefault().post(new DownLoadEvent("download_show_edit"));
            } else {
                EventBus.getDefault().post(new DownLoadEvent("download_hide_edit"));
            }
        }
    }

    /**
     * Counts checked rows in the current mChannelBeans. After each rebuild this count reflects the
     * new beans.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        for (ChannelBean channelBean : mChannelBeans) {
            if (channelBean.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Rebuilds every time the page is shown, so downloads finished or deleted elsewhere appear
        // here.
        initData();

        if (mChannelBeans.size() != 0) {
            EventBus.getDefault().post(new DownLoadEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadEvent("download_hide_edit"));
        }

    }

    @Override
    public void onDestroyView() {
        // The banner made for this view goes with it.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onBindView. Events keep arriving until the fragment itself
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public static DownLoadFinishFragment newInstance() {
        return new DownLoadFinishFragment();
    }

}
