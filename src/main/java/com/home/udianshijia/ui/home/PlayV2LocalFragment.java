/*
 * Plays a channel's downloaded episodes one at a time from their local playlists, and records how
 * far each one was watched. newInstance packs the channel and the starting index into the
 * arguments. onBindView reads them back, puts the player in local mode and calls play(). play()
 * builds the title, seeks to the stored watch position and hands the episode's URL to the player.
 * When the player reports a new episode index, the current position is saved first, then the index
 * changes and play() runs again. mEpisodePosition is the shared state, and saveWatchPosition reads
 * the row at that index, so the save must run before the index moves.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.player.view.UdianshijiaPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

/**
 * 本地播放：播放已下载剧集的本地播放列表，可换集；观看位置和时长写回已完成表，下载列表里显示。
 */
public class PlayV2LocalFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.video_player)
    UdianshijiaPlayer video_player;

    private ChannelBean mChannelBean;
    /**
     * Index into mChannelBean's episode list of the episode now playing; it must still point at
     * the old episode while its position is being saved.
     */
    private int mEpisodePosition;

    /**
     * channel 的剧集带着已完成表的行（getDoneInfo），播放地址是本地播放列表
     */
    public static PlayV2LocalFragment newInstance(ChannelBean channelBean, int episodePosition) {
        Bundle args = new Bundle();
        args.putParcelable("channel", channelBean);
        args.putInt("position", episodePosition);
        PlayV2LocalFragment fragment = new PlayV2LocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_play_local;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        mChannelBean = getArguments().getParcelable("channel");
        mEpisodePosition = getArguments().getInt("position");
        iv_back.setOnClickListener(v -> pop());
        video_player.setPlayMode(UdianshijiaPlayer.PLAY_MODE_LOCAL);
        video_player.updateChannelBean(mChannelBean);
        // 本地模式下播放器换集只改序号，文件在这里换
        video_player.setOnVideoStreamListener(position -> {
            saveWatchPosition();
            mEpisodePosition = position;
            play();
        });
        play();
    }

    private void play() {
        // get() throws if the index is outside the episode list, so any index handed in must come
        // from this same list.
        ChannelEpisode episode = mChannelBean.getEpisode().get(mEpisodePosition);
        String title = mChannelBean.getTitle();
        // Example: channel "X" with TV episode "3" gives "X  第3集", and variety episode "12" gives
        // "X  12期"; any other type keeps the bare channel title.
        if (episode.getChannelType() == ChannelEnums.TV.type()) {
            title += "  第" + episode.getTitle() + "集";
        } else if (episode.getChannelType() == ChannelEnums.VARIETY.type()) {
            title += "  " + episode.getTitle() + "期";
        }
        tv_title.setText(title);
        UdianshijiaPlayer player = currentPlayer();
        // The player only learns the index here, so its episode display matches; the file itself
        // is switched below.
        player.updateEpisodePosition(mEpisodePosition);
        // 从上次看到的位置接着播
        player.setSeekOnStart(episode.getDoneInfo().getWatchPosition());
        // The seek set just above must come before this call, so the new stream starts at the
        // saved position.
        player.switchNextPlay(episode.getPlayUrl(), false, title);
    }

    // 全屏时是全屏的那个播放器
    private UdianshijiaPlayer currentPlayer() {
        return (UdianshijiaPlayer) video_player.getCurrentPlayer();
    }

    private void saveWatchPosition() {
        M3u8DoneInfo doneInfo = mChannelBean.getEpisode().get(mEpisodePosition).getDoneInfo();
        // Position and duration are read from currentPlayer(), so in fullscreen the fullscreen
        // player's progress is what gets stored.
        doneInfo.setWatchPosition(currentPlayer().getCurrentPositionWhenPlaying());
        doneInfo.setWatchDuration(currentPlayer().getDuration());
        // Writes the changed done-info row back to the download database in place.
        M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().update(doneInfo);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        video_player.onVideoResume();
    }

    /**
     * 离开本地播放（返回、切到后台）时暂停并记下观看位置
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The position is saved before the pause.
        saveWatchPosition();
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
        // The player is released before the view goes away, so playback ends with the screen.
        video_player.release();
        super.onDestroyView();
    }
}
