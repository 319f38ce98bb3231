/*
 * Shows the downloaded episodes of one channel, which arrives through the fragment arguments, and
 * lets the user play them or delete some of them. A row tap opens the local player, or in edit
 * mode toggles that row's check, and the bottom bar then offers check-all and delete with a live
 * count. A confirmed delete removes the finished downloads through the downloader, then updateData
 * rebuilds the channel from the done-download database and swaps it in. Edit mode lives both in
 * isEdit and in the tv_edit label, which the back handlers read, so every switch sets both. An
 * adaptive banner ad fills the bottom container and is destroyed with the view.
 */
package com.home.udianshijia.ui.home;

import android.os.Build;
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.event.DownLoadEvent;
import com.home.udianshijia.ui.home.adapter.DownloadSingleEpisodeAdapter;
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

/**
 * 下载频道列表
 */
public class DownLoadSingleListFragment extends ProxyFragment {

    @BindView(R.id.recyclerView_download)
    RecyclerView recyclerView_download;
    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_download_title)
    TextView tv_download_title;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    /**
     * Built once in onBindView; later refreshes hand it new lists through setNewInstance instead
     * of replacing the adapter.
     */
    private DownloadSingleEpisodeAdapter mDownloadAdapter;

    /**
     * Starts as the channel from the arguments; updateData replaces it with the rebuilt channel of
     * the same title.
     */
    private ChannelBean mChannelBean;

    /**
     * The list that check counts and deletion scan; they read isChecked on these episode objects,
     * so the adapter's check calls must act on the same episodes.
     */
    private List<ChannelEpisode> mChannelEpisodes = new ArrayList<>();
    /**
     * Decides what a row tap does; the back handlers test the tv_edit label instead, so the two
     * are always changed together.
     */
    private boolean isEdit = false;
    private AdView adView;

    /**
     * Stores the channel under "channel", the key onBindView reads it back from.
     */
    public static DownLoadSingleListFragment newInstance(ChannelBean channelBean) {

        Bundle args = new Bundle();
        args.putParcelable("channel", channelBean);
        DownLoadSingleListFragment fragment = new DownLoadSingleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_download_single_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Expects the fragment to come from newInstance; without that argument there is no channel
        // to read here.
        mChannelBean = getArguments().getParcelable("channel");
        tv_download_title.setText(mChannelBean.getTitle());
        // Until updateData runs in onSupportVisible, the rows are the episodes carried in by the
        // argument.
        mChannelEpisodes = mChannelBean.getEpisode();

        LogUtils.eTag("XDD", "dfdffdf:  " + GsonUtils.toJson(mChannelEpisodes));
        mDownloadAdapter = new DownloadSingleEpisodeAdapter(mChannelEpisodes);
        recyclerView_download.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_download.setAdapter(mDownloadAdapter);
        mDownloadAdapter.setOnItemClickListener((adapter, view1, position) -> start(PlayV2LocalFragment.newInstance(mChannelBean, position)));
        // In edit mode a tap toggles that row and recounts the checks for the delete label;
        // outside edit mode it opens the local player at that position.
        mDownloadAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (isEdit) {
                mDownloadAdapter.setCheckedSingleData(position);
                int checkedCount = getCheckedCount();
                // With nothing checked the delete label loses its count, goes gray and stops
                // taking clicks.
                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    // With 2 rows checked the label reads the delete text followed by "(2)" and
                    // turns red.
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            } else {
                start(PlayV2LocalFragment.newInstance(mChannelBean, position));
            }
        });
        // An empty episode list shows the empty view in place of the list.
        if (mChannelEpisodes.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
            recyclerView_download.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.GONE);
            recyclerView_download.setVisibility(View.VISIBLE);
        }

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text picks the direction: the edit text enters edit mode and
                // turns the label into cancel, any other text leaves it.
                String s = tv_edit.getText().toString();
                if (s.equals(getString(R.string.edit))) {
                    tv_edit.setText(R.string.cancel);
                    mDownloadAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {
                    tv_edit.setText(R.string.edit);
                    mDownloadAdapter.updateEditState(false);
                    layout_bottom.setVisibility(View.GONE);
                    isEdit = false;
                }
            }
        });

        iv_back.setOnClickListener(v -> {
            // Leaves the screen only when not editing. Otherwise it posts "download_exit_edit" and
            // leaves edit mode as the back key does.
            String s = tv_edit.getText().toString();
            if (s.equals(getString(R.string.edit))) {
                pop();
            } else {
                EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
                onBackPressedSupport();
            }
        });

        tv_delete.setOnClickListener(v -> {
            // Gathers the checked episodes first, so the same list drives the downloader call and
            // the removal from mChannelEpisodes afterwards.
            List<ChannelEpisode> deleteChannels = new ArrayList<>();
            for (int i = 0; i < mChannelEpisodes.size(); i++) {
                if (mChannelEpisodes.get(i).isChecked()) {
                    deleteChannels.add(mChannelEpisodes.get(i));
                }
            }

            List<M3U8Task> taskList = new ArrayList<>();

            for (int i = 0; i < deleteChannels.size(); i++) {
                // Each checked episode must carry its done-download record, as the episodes built
                // by updateData do, since its task is what gets deleted.
                taskList.add(deleteChannels.get(i).getDoneInfo().getTaskData());
            }
            // Nothing is deleted until the user confirms the dialog; cancelling leaves the checks
            // and edit mode as they are.
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除下载的视频", "确定要删除选择的下载视频吗？",
                            () -> M3U8DownloaderPro
                                    .getInstance()
                                    .deleteDoneLocal(taskList, new OnDeleteTaskListener() {
                                        @Override
                                        public void onStart() {
                                            LogUtils.eTag("XDD", "onStart");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            LogUtils.eTag("XDD", "onSuccess");
                                            // The UI work is posted to the main thread because
                                            // views may only be changed there.
                                            ViewUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Removes the deleted episodes locally and leaves
                                                    // edit mode before reloading from the database.
                                                    mChannelEpisodes.removeAll(deleteChannels);
                                                    mDownloadAdapter.setNewInstance(mChannelEpisodes);
                                                    mDownloadAdapter.updateEditState(false);
                                                    tv_edit.setText(R.string.edit);
                                                    layout_bottom.setVisibility(View.GONE);
                                                    // The deleted rows took their checks with them.
                                                    tv_delete.setText(R.string.delete);
                                                    tv_delete.setClickable(false);
                                                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                                                    isEdit = false;
                                                    // Tells other listeners that edit mode ended, as the
                                                    // back button does.
                                                    EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
                                                    // Reloads from the database; if no download of this
                                                    // channel remains, no group matches and the locally
                                                    // pruned, now empty list stays.
                                                    updateData();
                                                    // With every episode deleted, the empty view replaces the list.
                                                    if (mChannelEpisodes.size() == 0) {
                                                        layout_empty.setVisibility(View.VISIBLE);
                                                        recyclerView_download.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail() {
                                            LogUtils.eTag("XDD", "onFail");
                                            // A failure leaves the list and edit mode as they
                                            // were, so the user can retry.
                                            ToastUtils.showShort("删除失败");

                                        }


                                        @Override
                                        public void onStart(M3U8Task m3U8Task) {
                                            LogUtils.eTag("XDD", "onStart");
                                        }

                                        @Override
                                        public void onError(M3U8Task m3U8Task, Throwable throwable) {
                                            // A per-task error only logs and shows a toast; the
                                            // list is not changed here.
                                            LogUtils.eTag("XDD", "onError: " + throwable.getMessage());
                                            ToastUtils.showShort("删除失败");
                                        }
                                    })).show();
        });

        layout_check_all.setOnClickListener(v -> {
            int checkedCount = getCheckedCount();
            // If some rows are unchecked, checks them all. If every row is already checked (or the
            // list is empty), the tap unchecks them all.
            if (mChannelEpisodes.size() != checkedCount) {
                mDownloadAdapter.setCheckedAllData(true);
            } else {
                mDownloadAdapter.setCheckedAllData(false);
            }

            // Counts again after the change; for example, 3 of 5 checked becomes 5 of 5, so the
            // icon turns pressed and the delete label shows "(5)".
            int newCheckedCount = getCheckedCount();
            if (mChannelEpisodes.size() == newCheckedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            // Same delete-label rule as in the row tap handler, applied to the new count.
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

        // A banner sized to the container width, built anew each time the view is bound.
        adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Returns an adaptive banner size whose width in dp comes from the container, or from the
     * screen when the container is not yet measured.
     */
    private AdSize getAdSize(FrameLayout container) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = container.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp; for example, 1080 px at density 3.0 gives a 360 dp wide banner.
        int adWidth = (int) (adWidthPixels / density);

        // The ad library picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Counts checked episodes in mChannelEpisodes; an empty list gives 0.
     */
    private int getCheckedCount() {
        int checkCount = 0;
        for (ChannelEpisode episode : mChannelEpisodes) {
            if (episode.isChecked()) {
                checkCount++;
            }
        }
        return checkCount;
    }

    /**
     * Rebuilds channels from every finished download in the database, grouping records by the part
     * of the task name before "@", then swaps in the one whose title matches the current channel.
     */
    private void updateData() {
        List<M3u8DoneInfo> doneInfoList = M3U8dbManager.getInstance(M3U8Library.getContext())
                .doneDao()
                .getAll();

        List<ChannelBean> list = new ArrayList<>();
        Map<String, List<M3u8DoneInfo>> setMap = new HashMap<>();

        // With no records the channel list stays empty, so nothing matches and the current fields
        // are kept.
        if (doneInfoList != null && doneInfoList.size() != 0) {
            // Both branches group the same way; forEach is only available from API 24, so older
            // devices use the index loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                doneInfoList.forEach(m3u8DoneInfo -> {
                    // For a task name like "Show@Ep 3" the key is "Show"; every name must contain
                    // "@", since split[1] is read below for the episode title.
                    String[] split = m3u8DoneInfo.getTaskName().split("@");
                    if (setMap.containsKey(split[0])) {
                        Objects.requireNonNull(setMap.get(split[0])).add(m3u8DoneInfo);
                    } else {
                        List<M3u8DoneInfo> group = new ArrayList<>();
                        group.add(m3u8DoneInfo);
                        setMap.put(split[0], group);
                    }
                });
            } else {
                for (int j = 0; j < doneInfoList.size(); j++) {
                    String[] split = doneInfoList.get(j).getTaskName().split("@");

                    if (setMap.containsKey(split[0])) {
                        Objects.requireNonNull(setMap.get(split[0])).add(doneInfoList.get(j));
                    } else {
                        List<M3u8DoneInfo> group = new ArrayList<>();
                        group.add(doneInfoList.get(j));
                        setMap.put(split[0], group);
                    }
                }
            }

            for (String key : setMap.keySet()) {
                List<M3u8DoneInfo> doneInfos = setMap.get(key);
                ChannelBean channelBean = new ChannelBean();
                channelBean.setTitle(key);
                // The channel poster is taken from the first record of its group.
                channelBean.setImageUrl(Objects.requireNonNull(doneInfos).get(0).getTaskPoster());
                List<ChannelEpisode> channelEpisodes = new ArrayList<>();
                for (M3u8DoneInfo doneInfo : doneInfos) {
                    String[] split = doneInfo.getTaskName().split("@");
                    ChannelEpisode channelEpisode = new ChannelEpisode();
                    channelEpisode.setTitle(split[1]);
                    channelEpisode.setPlayUrl(M3U8Downloader.getInstance().getM3U8Path(doneInfo.getTaskData()));
                    channelEpisode.setDoneInfo(doneInfo);
                    channelEpisode.setChannelType(doneInfo.getChannelType());
                    channelEpisode.setSort(doneInfo.getSort());
                    channelEpisodes.add(channelEpisode);
                    // Set for each record in turn, so the channel keeps the type of the last
                    // record in the group.
                    channelBean.setChannelType(doneInfo.getChannelType());
                }

                // Orders episodes by ascending sort value; sorts 3, 1, 2 come out as 1, 2, 3.
                Collections.sort(channelEpisodes, new Comparator<ChannelEpisode>() {
                    @Override
                    public int compare(ChannelEpisode o1, ChannelEpisode o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });

                channelBean.setEpisode(channelEpisodes);
                list.add(channelBean);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.forEach(channelBean -> {
                // Matches by title alone, the same string that served as the grouping key.
                if (channelBean.getTitle().equals(mChannelBean.getTitle())) {
                    mChannelBean = channelBean;
                    mChannelEpisodes = channelBean.getEpisode();
                    // Both the field and the adapter get the rebuilt list, so later check counts
                    // and deletes see the fresh episodes.
                    mDownloadAdapter.setNewInstance(mChannelEpisodes);
                    mDownloadAdapter.notifyDataSetChanged();
                }
            });
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (mChannelBean.getTitle().equals(list.get(i).getTitle())) {
                    mChannelBean = list.get(i);
                    mChannelEpisodes = mChannelBean.getEpisode();
                    mDownloadAdapter.setNewInstance(mChannelEpisodes);
                    mDownloadAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false when not editing so the default back handling runs; otherwise it leaves
        // edit mode and consumes the key.
        String s = tv_edit.getText().toString();
        if (s.equals(getString(R.string.edit))) {
            return false;
        } else {
            tv_edit.setText(R.string.edit);
            mDownloadAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            isEdit = false;
            return true;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Reloads each time the fragment becomes visible, so downloads finished or removed
        // elsewhere show up on return.
        updateData();
    }

    @Override
    public void onDestroyView() {
        // The banner made for this view goes with it.
        adView.destroy();
        super.onDestroyView();
    }
}
