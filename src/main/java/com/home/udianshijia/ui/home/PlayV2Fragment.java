/*
 * Plays one program on a single page: it starts from the record passed in the arguments, fetches
 * the full record by id, fills the horizontal episode list from the first source and resumes the
 * episode and offset saved in the watch history. Episode picks from the list or the episode popup
 * go through playEpisode, the player's own episode change only syncs the list and history, and a
 * source change goes through switchSource. All of these work on shared state (mSourceList,
 * mChannelEpisode, mSourcePosition and mEpisodePosition), which play reads to pick the stream.
 * Hiding the page saves the playback position and pauses, and destroying the view releases the
 * players.
 */
package com.home.udianshijia.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.PopupEpisodeAdapter;
import com.home.udianshijia.ui.player.view.UdianshijiaPlayer;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.popup.ChannelInfoPopup;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.ui.popup.RewardHintPopup;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页：按 id 加载节目（线路、剧集），播放所选剧集，简介、选集、线路、收藏、下载，记录观看历史
 */
public class PlayV2Fragment extends ProxyFragment {
    private static final String TAG = "PlayV2Fragment";

    @BindView(R.id.video_player)
    UdianshijiaPlayer video_player;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.layout_introduce)
    LinearLayoutCompat layout_introduce;
    @BindView(R.id.layout_favor)
    LinearLayoutCompat layout_favor;
    @BindView(R.id.iv_favior)
    ImageView iv_favior;
    @BindView(R.id.layout_download)
    LinearLayoutCompat layout_download;
    @BindView(R.id.layout_episode_line)
    LinearLayoutCompat layout_episode_line;
    @BindView(R.id.tv_episode_line)
    TextView tv_episode_line;
    @BindView(R.id.layout_episode_selected)
    LinearLayoutCompat layout_episode_selected;
    @BindView(R.id.tv_episode_count)
    TextView tv_episode_count;
    @BindView(R.id.recyclerView_episode)
    RecyclerView recyclerView_episode;

    /**
     * Starts as the Parcelable passed to newInstance and is then replaced by the full record from
     * loadChannel; favourites, history and popups all read whichever record is current.
     */
    private ChannelBean mChannelBean;
    private List<ChannelStreamTitleBean> mSourceList = new ArrayList<>(); // 线路
    /**
     * The adapter gets this list in onBindView and the new list through setNewInstance whenever it
     * is reassigned; while it is empty, saveHistory does nothing and the episode popup stays
     * closed.
     */
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>(); // 当前线路的剧集
    private PopupEpisodeAdapter mPopupEpisodeAdapter;
    private int mSourcePosition; // 当前线路
    /**
     * Index into mChannelEpisode of the episode being played; play reads it directly, so it must
     * stay below the list's size.
     */
    private int mEpisodePosition; // 当前剧集
    /**
     * Holds a loaded interstitial until it is shown; it is null while loading, after a failed load
     * and right after a show.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public Object setLayout() {
        return R.layout.fragment_play;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Requires the arguments set by newInstance; this record only supplies the title and id
        // until loadChannel replaces it.
        mChannelBean = getArguments().getParcelable("channel");
        tv_title.setText(mChannelBean.getTitle());

        video_player.setPlayMode(UdianshijiaPlayer.PLAY_MODE_NET);
        // 竖屏时播放器左上角的返回键退出播放页（全屏时由全屏播放器自己处理）
        video_player.findViewById(R.id.back).setOnClickListener(v -> pop());
        // 播放器内的下一集、横屏选集：播放器已自己切换地址，这里同步列表并记录历史
        video_player.setOnVideoStreamListener(position -> {
            mEpisodePosition = position;
            mPopupEpisodeAdapter.setItemChecked(position);
            recyclerView_episode.scrollToPosition(position);
            // Zero position and duration record only the newly selected episode, not a playback
            // offset.
            saveHistory(0, 0);
            showInsertAdHint();
        });
        // 投屏设备无法获取，直接提示未发现设备
        video_player.setOnCastListener(() -> ToastUtils.showShort(R.string.cast_fail_hint));

        recyclerView_episode.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mPopupEpisodeAdapter = new PopupEpisodeAdapter(mChannelEpisode);
        recyclerView_episode.setAdapter(mPopupEpisodeAdapter);
        mPopupEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> playEpisode(position));

        // Opens the info popup with the current mChannelBean, so before loading finishes it shows
        // the record passed in the arguments.
        layout_introduce.setOnClickListener(v -> new XPopup.Builder(getContext())
                .animationDuration(300)
                .enableDrag(false)
                .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                .asCustom(new ChannelInfoPopup(mActivity, mChannelBean))
                .show());
        layout_episode_selected.setOnClickListener(v -> {
            if (mChannelEpisode.isEmpty()) {
                return;
            }
            ChannelEpisodePopup channelEpisodePopup = new ChannelEpisodePopup(mActivity, mChannelBean, mEpisodePosition);
            channelEpisodePopup.setSelectedEpisodeListener(this::playEpisode);
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asCustom(channelEpisodePopup)
                    .show();
        });
        layout_episode_line.setOnClickListener(v -> {
            // The source list stays empty until loading succeeds, so the popup opens only after
            // that, and the chosen index goes to switchSource.
            if (mSourceList.isEmpty()) {
                return;
            }
            ChannelSourcePopup channelSourcePopup = new ChannelSourcePopup(mActivity, mSourceList, mSourcePosition);
            channelSourcePopup.setSelectedVideoVipListener(this::switchSource);
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asCustom(channelSourcePopup)
                    .show();
        });
        layout_favor.setOnClickListener(v -> {
            // Toggles membership in the stored favourites; only adding shows a toast, and the icon
            // is redrawn either way.
            if (CommonConfig.isFavoriteChannel(mChannelBean)) {
                CommonConfig.removeFavoriteChannel(mChannelBean);
            } else {
                CommonConfig.setFavoriteChannel(mChannelBean);
                ToastUtils.showShort(R.string.favior_success);
            }
            updateFavorite();
        });
        // 下载选集页读取 mChannelBean 的线路和剧集
        layout_download.setOnClickListener(v -> start(DownLoadFragment.newInstance(mChannelBean)));
        updateFavorite();

        loadInsertAd();
        loadChannel();
    }

    private void loadChannel() {
        // On success, the payload goes through a Gson JSON round trip to become a ChannelBean,
        // whatever type getData returns.
        RemoteRepository.getInstance().getChannelByIdV2(bindToLifecycle(), (int) mChannelBean.getId(), new DataResult<>((result, state) -> {
            if (state.isSuccess() && result.getData() != null) {
                ChannelBean channelBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), ChannelBean.class);
                if (channelBean != null) {
                    setChannel(channelBean);
                    return;
                }
            }
            // A failure state, a null payload or a failed parse all end here with a log and a
            // toast; the page keeps the argument record and plays nothing.
            LogUtils.eTag("XDD", TAG + "--loadChannel fail");
            ToastUtils.showShort("加载失败，请稍后重试");
        }));
    }

    /**
     * 节目加载完成：取第一条线路的剧集；看过的节目从历史记录的剧集和位置接着播
     */
    @SuppressLint("SetTextI18n")
    private void setChannel(ChannelBean channelBean) {
        // Takes the first history entry with the same id, if any; its saved episode and offset
        // decide where playback resumes.
        ChannelBean history = null;
        for (ChannelBean item : CommonConfig.getHistoryChannels()) {
            if (item.getId() == channelBean.getId()) {
                history = item;
                break;
            }
        }
        mChannelBean = channelBean;
        tv_title.setText(mChannelBean.getTitle());
        // When sources exist, the first one is used and its streams are also stored as the
        // record's episode list, which the player and history read; otherwise the record's own
        // episode list is used as it is.
        if (mChannelBean.getSources() != null && mChannelBean.getSources().size() != 0) {
            mSourceList = mChannelBean.getSources();
            mChannelEpisode = mSourceList.get(0).getStreams();
            mChannelBean.setEpisode(mChannelEpisode);
            tv_episode_line.setText(mSourceList.get(0).getTitle());
        } else if (mChannelBean.getEpisode() != null) {
            mChannelEpisode = mChannelBean.getEpisode();
        }
        // This also catches a source whose stream list is null; an empty list is put back so later
        // isEmpty checks do not hit null.
        if (mChannelEpisode == null || mChannelEpisode.isEmpty()) {
            mChannelEpisode = new ArrayList<>();
            ToastUtils.showShort("加载失败，请稍后重试");
            return;
        }
        // 集数说明与横屏选集相同：全集、更新至第几集
        if (mChannelBean.getVideoCount() == mChannelBean.getLatestOrder()) {
            // Example: a count of 40 with latest 40 takes this branch, a count of 0 with latest 12
            // takes the next one, and a count of 40 with latest 12 takes the last.
            tv_episode_count.setText(mChannelBean.getVideoCount() + "集全");
        } else if (mChannelBean.getVideoCount() == 0) {
            tv_episode_count.setText("更新至" + mChannelBean.getLatestOrder() + "集");
        } else {
            tv_episode_count.setText("更新至第" + mChannelBean.getLatestOrder() + "集/共" + mChannelBean.getVideoCount() + "集");
        }
        long seekOnStart = 0;
        mEpisodePosition = 0;
        // The saved episode is used only if it still exists in the first source's list; otherwise
        // playback starts at episode 0 from offset 0. Example: a history episode of 5 with 3
        // episodes falls back to 0.
        if (history != null && history.getHistoryEpisode() < mChannelEpisode.size()) {
            mEpisodePosition = history.getHistoryEpisode();
            seekOnStart = history.getHistoryPosition();
        }
        video_player.updateChannelBean(mChannelBean);
        mPopupEpisodeAdapter.setNewInstance(mChannelEpisode);
        mPopupEpisodeAdapter.setItemChecked(mEpisodePosition);
        recyclerView_episode.scrollToPosition(mEpisodePosition);
        play(seekOnStart);
        showInsertAdHint();
    }

    /**
     * 列表或选集弹窗选中一集
     */
    private void playEpisode(int position) {
        mEpisodePosition = position;
        mPopupEpisodeAdapter.setItemChecked(position);
        play(0);
        saveHistory(0, 0);
        showInsertAdHint();
    }

    /**
     * 切换线路：换成该线路的剧集，同一集从当前进度接着播
     */
    private void switchSource(int sourcePosition) {
        mSourcePosition = sourcePosition;
        mChannelEpisode = mSourceList.get(mSourcePosition).getStreams();
        mChannelBean.setEpisode(mChannelEpisode);
        tv_episode_line.setText(mSourceList.get(mSourcePosition).getTitle());
        // The same episode index is kept when the new source has enough episodes; otherwise it
        // resets to 0. Example: while on episode 7, a source with 5 episodes starts at episode 0.
        if (mEpisodePosition >= mChannelEpisode.size()) {
            mEpisodePosition = 0;
        }
        video_player.updateChannelBean(mChannelBean);
        mPopupEpisodeAdapter.setNewInstance(mChannelEpisode);
        mPopupEpisodeAdapter.setItemChecked(mEpisodePosition);
        // The offset is read from the player before switching, so playback resumes at the same
        // time point; here the list is not scrolled and no history is saved.
        play(video_player.getCurrentPlayer().getCurrentPositionWhenPlaying());
    }

    private void play(long seekOnStart) {
        // Throws if mEpisodePosition is out of range, so every caller sets a valid index first.
        ChannelEpisode episode = mChannelEpisode.get(mEpisodePosition);
        video_player.updateEpisodePosition(mEpisodePosition);
        video_player.setSeekOnStart(seekOnStart);
        video_player.switchNextPlay(episode.getPlayUrl(), true, mChannelBean.getTitle() + "  " + getEpisodeIntro(episode));
    }

    /**
     * 电视剧“第N集”，综艺“第N期”，其它直接用剧集标题（与播放器标题一致）
     */
    private String getEpisodeIntro(ChannelEpisode episode) {
        // Example: an episode titled 3 yields 第3集 in a TV program and 第3期 in a variety program;
        // any other type keeps 3.
        if (mChannelBean.getChannelType() == ChannelEnums.TV.type()) {
            return "第" + episode.getTitle() + "集";
        } else if (mChannelBean.getChannelType() == ChannelEnums.VARIETY.type()) {
            return "第" + episode.getTitle() + "期";
        }
        return episode.getTitle();
    }

    /**
     * 记录观看历史：当前剧集、描述、播放位置和总时长（节目未加载完成时不记）
     */
    private void saveHistory(long position, long duration) {
        if (mChannelEpisode.isEmpty()) {
            return;
        }
        mChannelBean.setHistoryEpisode(mEpisodePosition);
        mChannelBean.setHistoryEpisodeIntro(getEpisodeIntro(mChannelEpisode.get(mEpisodePosition)));
        mChannelBean.setHistoryPosition(position);
        mChannelBean.setHistoryDuration(duration);
        // Stores the whole current record, so the next setChannel for this id finds this episode
        // and offset.
        CommonConfig.setHistoryChannel(mChannelBean);
    }

    private void updateFavorite() {
        iv_favior.setImageResource(CommonConfig.isFavoriteChannel(mChannelBean) ? R.drawable.ic_play_faver : R.drawable.ic_play_faver_un);
    }

    /**
     * 插屏广告：免广告播放次数用完时先提示，确认（或倒计时结束）后播放广告
     */
    private void showInsertAdHint() {
        // While the stored count is above 0, the play only calls the counter update and returns
        // without any popup; once it is 0 or less, every play shows the hint.
        if (CommonConfig.getPlayInsertAdResidueCount() > 0) {
            CommonConfig.residePlayInsertAdResidueCount();
            return;
        }
        RewardHintPopup rewardHintPopup = new RewardHintPopup(mActivity);
        rewardHintPopup.setRewardListener(() -> {
            // If no ad has loaded yet, confirming does nothing; after a show the ad is dropped and
            // a new one is requested, so each loaded interstitial is shown at most once.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(mActivity);
                mInterstitialAd = null;
                loadInsertAd();
            }
        });
        new XPopup.Builder(getContext())
                .animationDuration(300)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                .asCustom(rewardHintPopup)
                .show();
    }

    private void loadInsertAd() {
        // Loading is asynchronous, and the callbacks only set or clear mInterstitialAd, which
        // showInsertAdHint checks.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                LogUtils.eTag("XDD", TAG + "--loadInsertAd--onAdLoaded");
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                LogUtils.eTag("XDD", TAG + "--loadInsertAd--onAdFailedToLoad: " + loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        video_player.onVideoResume();
    }

    /**
     * 离开播放页（返回、打开下载页、切到后台）时暂停并记录观看位置
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Position and duration are read before pausing, so the history holds the point where
        // viewing stopped.
        saveHistory(video_player.getCurrentPlayer().getCurrentPositionWhenPlaying(), video_player.getCurrentPlayer().getDuration());
        video_player.onVideoPause();
    }

    @Override
    public boolean onBackPressedSupport() {
        // 全屏时返回键先退出全屏
        if (GSYVideoManager.backFromWindowFull(mActivity)) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the players held by the shared video manager once this view is gone.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Stores the program under the key that onBindView reads; a fragment created any other way has
     * no argument there.
     */
    public static PlayV2Fragment newInstance(ChannelBean channelBean) {
        PlayV2Fragment fragment = new PlayV2Fragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", channelBean);
        fragment.setArguments(args);
        return fragment;
    }
}
