/*
 * Shows the episodes of one channel's current source so the user can queue downloads, marking each
 * episode that already has a task in the downloader's in-progress or finished table. A tap on an
 * unmarked episode spends one unit of a download allowance kept in CommonConfig and posts a
 * "start_url" DownLoadEvent carrying a DownLoadBean; showing an interstitial ad raises that
 * allowance. updateDownloadData is the shared refresh path: source switches, episode taps, bus
 * events and becoming visible all call it to rebuild the marks, counts and free-space text. The
 * fragment receives bus events only between onStart and onStop.
 */
package com.home.udianshijia.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.ui.bean.DownLoadBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.DownLoadEvent;
import com.home.udianshijia.ui.home.adapter.DownLoadEpisodeAdapter;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.utils.BytesUtil;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载
 */

public class DownLoadFragment extends ProxyFragment {
    private static final String TAG = "DownLoadFragment";

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView_episode)
    RecyclerView recyclerView_episode;
    @BindView(R.id.layout_look)
    LinearLayoutCompat layout_look;
    @BindView(R.id.layout_ad_play)
    LinearLayoutCompat layout_ad_play;
    @BindView(R.id.tv_episode_line)
    TextView tv_episode_line;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_download_count)
    TextView tv_download_count;
    @BindView(R.id.tv_disk)
    TextView tv_disk;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    /**
     * Replaced in onBindView by the channel's own list, so it can be null when the channel has
     * none; the line label's click handler checks for that.
     */
    private List<ChannelStreamTitleBean> mSourceList = new ArrayList<>(); // 线路
    private ChannelBean mChannelBean;
    /**
     * Starts empty so the adapter and updateDownloadData still work when there are no sources;
     * otherwise it holds the streams of the source at mSourcePosition, and updateDownloadData
     * rewrites their checked flags.
     */
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>(); // 选集数据
    private DownLoadEpisodeAdapter mDownLoadEpisodeAdapter;

    /**
     * Stays 0 until a source is picked in the popup, which matches the first source that
     * onBindView shows.
     */
    private int mSourcePosition; // 当前线路
    /**
     * Fresh copies of the downloader database tables are fetched on every updateDownloadData call;
     * only their task names and the in-progress count are read.
     */
    private List<M3u8DownloadingInfo> mDownloadingInfoItems = new ArrayList<>();
    private List<M3u8DoneInfo> mDoneInfoItems = new ArrayList<>();
    /**
     * Holds a loaded interstitial, or null while none is ready; loadReward sets it and the show
     * callbacks clear it.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;


    @Override
    public Object setLayout() {
        return R.layout.fragment_download;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Needs the "channel" argument written by newInstance; every later step reads mChannelBean
        // without a null check.
        mChannelBean = getArguments().getParcelable("channel");
        mSourceList = mChannelBean.getSources();
        // Defaults to the first source; with no sources the episode list stays empty and the line
        // label keeps its layout text.
        if (mSourceList != null && mSourceList.size() != 0) {
            tv_episode_line.setText(mSourceList.get(0).getTitle());
            mChannelEpisode = mSourceList.get(0).getStreams();
        }
        tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
        iv_back.setOnClickListener(v -> pop());
        layout_ad_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mInterstitialAd is null until a load succeeds, and again after an ad is
                // dismissed or fails to show. A tap in between shows the toast and loads again.
                if (mInterstitialAd == null) {
                    ToastUtils.showShort("广告加载失败，稍后尝试");
                    loadReward();
                } else {
                    showReward();
                }
            }
        });
        // Picking a source swaps the episode list, writes it back to the channel bean with
        // setEpisode and reruns updateDownloadData, which hands the new list to the adapter and
        // re-marks it.
        tv_episode_line.setOnClickListener(v -> {
            if (mSourceList != null) {
                ChannelSourcePopup channelSourcePopup = new ChannelSourcePopup(mActivity, mSourceList, mSourcePosition);
                channelSourcePopup.setSelectedVideoVipListener(item -> {
                    mSourcePosition = item;
                    mChannelEpisode = mSourceList.get(mSourcePosition).getStreams();
                    mChannelBean.setEpisode(mChannelEpisode);
                    tv_episode_line.setText(mSourceList.get(mSourcePosition).getTitle());
                    updateDownloadData();
                });
                new XPopup.Builder(getContext())
                        .animationDuration(300)
                        .enableDrag(false)
                        .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                        .asCustom(channelSourcePopup)
                        .show();
            }
        });

        // 展示样式选择
        int showStyle = mChannelBean.getChannelType();
        // Movies and variety shows list episodes in one vertical column, while TV and every other
        // type use a 5-column grid; the same type is passed to the adapter.
        if (showStyle == ChannelEnums.MOVIE.type()) { // 电影
            recyclerView_episode.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        } else if (showStyle == ChannelEnums.TV.type()) { // 电视
            recyclerView_episode.setLayoutManager(new GridLayoutManager(mActivity, 5));
        } else if (showStyle == ChannelEnums.VARIETY.type()) { // 综艺
            recyclerView_episode.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        } else { // 默认
            recyclerView_episode.setLayoutManager(new GridLayoutManager(mActivity, 5));
        }

        mDownLoadEpisodeAdapter = new DownLoadEpisodeAdapter(mChannelEpisode, showStyle);
        recyclerView_episode.setAdapter(mDownLoadEpisodeAdapter);
        mDownLoadEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only unmarked episodes react. With an allowance of 0 the tap just shows a toast;
            // otherwise one unit is spent before the event is posted, so an allowance of 3 becomes
            // 2 and the label shows 2 once updateDownloadData runs.
            if (!mChannelEpisode.get(position).isChecked()) { // 未下载
                // 判断当前剩余次数
                if (CommonConfig.getDownloadInsertAdResidueCount() == 0) {
                    ToastUtils.showShort("下载次数不足，请观看广告增加次数");
                    return;
                }
                CommonConfig.resideDownloadInsertAdResidueCount();
                DownLoadBean downLoadBean = new DownLoadBean();
                downLoadBean.setChannelEpisode(mChannelEpisode.get(position));
                // The channel id from getId is cast to int for the bean.
                downLoadBean.setChannelId((int) mChannelBean.getId());
                downLoadBean.setTitle(mChannelBean.getTitle());
                downLoadBean.setImageUrl(mChannelBean.getImageUrl());
                EventBus.getDefault().post(new DownLoadEvent("start_url", downLoadBean));
                mChannelEpisode.get(position).setChecked(true);
                updateDownloadData();
            }
        });
        // Opens the downloads list with a null flag, so its back button pops back to this screen.
        layout_look.setOnClickListener(v -> start(DownLoadListFragment.newInstance(null)));
        updateDownloadData();

        // 加载广告
        adView = new AdView(mActivity);
        // The container may not be measured yet at this point; getAdSize then falls back to the
        // display width.
        AdSize adSize = getAdSize(container_ad);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Starts the first interstitial load so the ad button can show one without waiting.
        loadReward();
    }

    // 请调用它以获取最佳广告大小
    private AdSize getAdSize(FrameLayout frameLayout) { // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = frameLayout.getWidth();
        if (adWidthPixels == 0) { // If the ad hasn't been laid out, default to the full screen width.
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth); // Step 3 - Get adaptive ad size and return for setting on the ad view.
    }

    @SuppressLint("SetTextI18n")
    private void updateDownloadData() {
        // 进行数据校验
        for (int i = 0; i < mChannelEpisode.size(); i++) {
            mChannelEpisode.get(i).setChecked(false);
        }

        // 获取下载中数据
        mDownloadingInfoItems = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
        for (int i = 0; i < mDownloadingInfoItems.size(); i++) {
            for (int k = 0; k < mChannelEpisode.size(); k++) {
                String tempId = mChannelBean.getTitle() + "@" + mChannelEpisode.get(k).getTitle();
                if (tempId.equals(mDownloadingInfoItems.get(i).getTaskName())) {
                    mChannelEpisode.get(k).setChecked(true);
                }
            }
        }

        // 获取已经下载的数据
        mDoneInfoItems = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();
        for (int i = 0; i < mDoneInfoItems.size(); i++) {
            for (int k = 0; k < mChannelEpisode.size(); k++) {
                String tempId = mChannelBean.getTitle() + "@" + mChannelEpisode.get(k).getTitle();
                if (tempId.equals(mDoneInfoItems.get(i).getTaskName())) {
                    mChannelEpisode.get(k).setChecked(true);
                }
            }
        }

        // Only in-progress tasks are counted here; finished downloads are not included.
        int m3u8Task = mDownloadingInfoItems.size();
        tv_download_count.setText(m3u8Task + "");
        mDownLoadEpisodeAdapter.setNewInstance(mChannelEpisode);
        mDownLoadEpisodeAdapter.notifyDataSetChanged();
        // Free external storage is read again on each refresh and formatted by BytesUtil.bytes2kb.
        tv_disk.setText("剩余" + BytesUtil.bytes2kb(SDCardUtils.getExternalAvailableSize()) + "空间可用，");

        tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
    }

    /**
     * Loads an interstitial ad into mInterstitialAd. A failed load leaves it null and is not
     * retried here; a dismissal, a failed show or a tap on the ad button while it is null starts
     * another load.
     */
    private void loadReward() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                LogUtils.eTag("XDD", TAG + "--showReward--onAdLoaded");
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                LogUtils.eTag("XDD", TAG + "--showReward--onAdFailedToLoad: " + loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Does nothing when no ad is loaded. Otherwise it shows the ad and attaches callbacks that
     * raise the allowance when the ad appears, and clear the ad and start a new load once it is
     * dismissed or fails to show.
     */
    private void showReward() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdClicked");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdDismissedFullScreenContent");
                    mInterstitialAd = null;
                    loadReward();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdFailedToShowFullScreenContent: " + adError.toString());
                    mInterstitialAd = null;
                    loadReward();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    LogUtils.eTag("XDD", TAG + "--showReward--onAdShowedFullScreenContent");
                    // The allowance rises as soon as the ad appears, not when it is closed.
                    CommonConfig.addDownloadInsertAdResidueCount();
                    tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());

                }
            });
        }
    }

    /**
     * Runs on the main thread because updateDownloadData touches views. Each listed downloader
     * event, including every speed and progress update, triggers a full refresh with two database
     * reads; other types, such as the "start_url" this fragment posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent event) {
        String eventType = event.getType();

        switch (eventType) {
            case "download_start": // 开始下载
            case "download_pause": // 暂停下载
            case "download_success": // 下载完成
            case "download_speed":
            case "download_progress":
            case "download_error":
            case "download_default":
                updateDownloadData();
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarColor(mActivity, Color.WHITE);
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Re-marks episodes and refreshes the counts each time the fragment becomes visible, for
        // example on returning from the downloads list.
        updateDownloadData();
        tv_count.setText(getString(R.string.play_download_count) + "： " + CommonConfig.getDownloadInsertAdResidueCount());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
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
        // Puts back a black status bar, replacing the white one set in onSupportVisible.
        BarUtils.setStatusBarColor(mActivity, Color.BLACK);
    }

    /**
     * Stores the channel under the "channel" key that onBindView reads; onBindView needs it to be
     * non-null.
     */
    public static DownLoadFragment newInstance(ChannelBean channelBean) {
        DownLoadFragment fragment = new DownLoadFragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", channelBean);
        fragment.setArguments(args);
        return fragment;
    }
}
