/*
 * A video player view for live channels, films and multi-episode shows, built on the GSY standard
 * player, with extra controls for next episode, speed, episode picker, more settings, a clock and
 * cast. The host passes the channel, the episode index, the play mode and the listeners through
 * the public setters. When going fullscreen, the base class returns a second player instance.
 * startWindowFullscreen copies that shared state onto it and shows the landscape controls.
 * resolveNormalVideoShow copies the state back on exit and hides those controls again. Episode
 * changes from the next button or the picker notify IOnVideoStreamListener, and in network mode
 * they also replay through switchNextPlay.
 */
package com.home.udianshijia.ui.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.UApp;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.client.IOnCastListener;
import com.home.udianshijia.ui.home.client.IOnVideoStreamListener;
import com.home.udianshijia.ui.popup.LandEpisodePopup;
import com.home.udianshijia.ui.popup.LandPlaySetPopup;
import com.home.udianshijia.ui.popup.SpeedPlayPopup;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.yhao.floatwindow.FloatWindow;

/**
 * function:直播，电影，多集
 */
public class UdianshijiaPlayer extends StandardGSYVideoPlayer {

    /**
     * Landscape-only controls; they are shown on the fullscreen instance and hidden again when
     * returning to the normal view.
     */
    private TextView mLandEpisodeButton;
    private TextView mSpeedPlayButton;
    private ImageView mMoreSetImageView;
    private TextClock mTimeButton;
    private ImageView mCastImageView;
    private ImageView mNextButton;
    private LandEpisodePopup mLandEpisodePopup;
    /**
     * Minimum gap in milliseconds between two accepted next-episode taps; faster taps only show a
     * toast.
     */
    private static final long WAIT_TIME = 5000;
    //触摸的时间
    private long TOUCH_TIME = 0;
    /**
     * Source of the episode list and titles. The handlers below read it without a null check, so
     * it must be set before any episode control is used.
     */
    private ChannelBean mChannelBean;
    /**
     * Index into mChannelBean's episode list. It is kept in step with the host through
     * updateEpisodePosition and onEpisode callbacks.
     */
    private int mCurrentEpisodePosition;
    /**
     * PLAY_MODE_LOCAL stops the episode controls from loading URLs themselves and hides the
     * fullscreen and cast buttons in fullscreen.
     */
    private int mPlayMode = PLAY_MODE_NET;
    public static final int PLAY_MODE_NET = 0;
    public static final int PLAY_MODE_LOCAL = 1;
    private IOnVideoStreamListener mOnVideoStreamListener;
    private IOnCastListener mOnCastListener;
    private GSYVideoHelper mSmallVideoHelper;

    public UdianshijiaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public UdianshijiaPlayer(Context context) {
        super(context);
    }

    public UdianshijiaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Views are looked up after super.init, which has already inflated getLayoutId's layout,
        // so findViewById can find these ids.
        super.init(context);
        //标题
        mTitleTextView.setVisibility(View.INVISIBLE);
        mTitleTextView.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.sp_14)));
        //下一集
        mNextButton = findViewById(R.id.iv_switch_next);
        //倍速
        mSpeedPlayButton = findViewById(R.id.tv_speed_play);
        //选集
        mLandEpisodeButton = findViewById(R.id.tv_land_episode);
        //时间
        mTimeButton = findViewById(R.id.tv_time);
        //更多设置
        mMoreSetImageView = findViewById(R.id.iv_more_set);
        //投屏
        mCastImageView = findViewById(R.id.iv_cast);
        //小窗口播放辅助类
        mSmallVideoHelper = new GSYVideoHelper(context);

        // The index is advanced first, then the button is hidden once the new index reaches the
        // last episode. For example, with 10 episodes, moving from 8 to 9 gives 9 >= 9, so the
        // button disappears.
        mNextButton.setOnClickListener(v -> {
            if (System.currentTimeMillis() - TOUCH_TIME > WAIT_TIME) {
                mCurrentEpisodePosition++;
                if (mCurrentEpisodePosition >= mChannelBean.getEpisode().size() - 1) {
                    //最后一集
                    mNextButton.setVisibility(View.GONE);
                } else {
                    mNextButton.setVisibility(View.VISIBLE);
                }
                ChannelEpisode episode = mChannelBean.getEpisode().get(mCurrentEpisodePosition);
                // In local mode only the index, the debounce time and the listener change here; no
                // URL is loaded by this class.
                if (mPlayMode != PLAY_MODE_LOCAL) {
                    switchNextPlay(episode.getPlayUrl(), true, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(), mChannelBean.getTitle(), episode.getTitle(), episode.getSubTitle(), episode.getSort()));
                }
                TOUCH_TIME = System.currentTimeMillis();
                if (mOnVideoStreamListener != null) {
                    mOnVideoStreamListener.onEpisode(mCurrentEpisodePosition);
                }
            } else {
                // This runs when the previous accepted tap was at most 5000 ms ago. For example, a
                // tap 3000 ms later is rejected and the index is left unchanged.
                ToastUtils.showShort(R.string.switch_streams_faster);
            }
        });
        mSpeedPlayButton.setOnClickListener(v -> {
            // Hiding the overlay controls first keeps them from showing under the popup.
            hideAllWidget();
            // The popup starts from the current mSpeed, and the chosen value is applied straight
            // through setSpeed.
            SpeedPlayPopup speedPlayPopup = new SpeedPlayPopup(getContext(), mSpeed);
            speedPlayPopup.setSpeedPlayListener(speed -> {
                setSpeed(speed);
            });
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(speedPlayPopup)
                    .show();
        });
        mLandEpisodeButton.setOnClickListener(v -> {
            hideAllWidget();
            // A new picker is built on every tap and stored in the field. This lets
            // onConfigurationChanged dismiss it and updateChannelBean refresh it.
            mLandEpisodePopup = new LandEpisodePopup(getContext(), mChannelBean, mCurrentEpisodePosition);
            // The listener is notified and the next-button state is updated at once. The actual
            // switch runs 200 ms later on the UI thread and reads mCurrentEpisodePosition at that
            // moment.
            mLandEpisodePopup.setLandEpisodeListener(position -> {
                mCurrentEpisodePosition = position;
                if (mOnVideoStreamListener != null) {
                    mOnVideoStreamListener.onEpisode(mCurrentEpisodePosition);
                }
                if (mCurrentEpisodePosition >= mChannelBean.getEpisode().size() - 1) {
                    //最后一集
                    mNextButton.setVisibility(View.GONE);
                } else {
                    mNextButton.setVisibility(View.VISIBLE);
                }
                ViewUtils.runOnUiThreadDelayed(() -> {

                    ChannelEpisode episode = mChannelBean.getEpisode().get(mCurrentEpisodePosition);
                    if (mPlayMode != PLAY_MODE_LOCAL) {
                        switchNextPlay(episode.getPlayUrl(), true, getPlayTitle(mChannelBean.getChannelType(), mChannelBean.getOrigin(), mChannelBean.getTitle(), episode.getTitle(), episode.getSubTitle(), episode.getSort()));
                    }
                }, 200);
            });

            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(mLandEpisodePopup)
                    .show();
        });
        mMoreSetImageView.setOnClickListener(v -> {
            hideAllWidget();
            LandPlaySetPopup landPlaySetPopup = new LandPlaySetPopup(getContext(), mChannelBean);
            landPlaySetPopup.setPlayVideoTypeListener(() -> {
                changeTextureViewShowType();
            });
            // Opening the small window is skipped while a floating window is already showing, so
            // only one is built.
            landPlaySetPopup.setPlaySmallScreenListener(() -> {
                if (FloatWindow.get().isShowing()) {
                    return;
                }
                FloatPlayerView floatPlayerView = new FloatPlayerView(UApp.getApplication());
                // The float view gets the current episode's URL, the visible title and the current
                // playback position.
                floatPlayerView.setUp(mChannelBean.getEpisode().get(mCurrentEpisodePosition).getPlayUrl(), mTitleTextView.getText().toString(), getCurrentPositionWhenPlaying());
                FloatWindow
                        .with(UApp.getApplication())
                        .setView(floatPlayerView)
                        .setWidth(0, 0.2f)
                        .setHeight(0, 0.2f)
                        .setX(0, 0.8f)
                        .setY(1, 0.3f)
                        .setMoveType(3, 100, -100)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setDesktopShow(true)
                        .build();
            });


            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .statusBarBgColor(ContextCompat.getColor(getContext(), R.color.gray_4))
                    .asCustom(landPlaySetPopup)
                    .show();
        });
        // Casting is handed entirely to the host; with no listener set, the tap does nothing.
        mCastImageView.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(final View v) {
                if (mOnCastListener != null) {
                    mOnCastListener.onCast();
                }
            }
        });


    }

    //播放暂停的的图片
    @Override
    protected void updateStartImage() {
        // After super picks the state, a UPlayView start button is animated over 500 ms. It shows
        // play only in the playing state and pause in every other state.
        super.updateStartImage();
        if (mStartButton instanceof UPlayView) {
            final UPlayView playView = (UPlayView) mStartButton;
            playView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                playView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                playView.pause();
            } else {
                playView.pause();
            }
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // This is done only in fullscreen, because the normal view always keeps the next button
        // hidden (see resolveNormalVideoShow).
        if (isIfCurrentIsFullscreen()) {
            if (mCurrentEpisodePosition >= mChannelBean.getEpisode().size() - 1) {
                //最后一集
                mNextButton.setVisibility(View.GONE);
            } else {
                mNextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class returns the new fullscreen player. Fields are copied onto it because it
        // is a separate instance with its own defaults.
        UdianshijiaPlayer sampleVideo = (UdianshijiaPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.mCurrentEpisodePosition = mCurrentEpisodePosition;
        sampleVideo.mChannelBean = mChannelBean;
        sampleVideo.mOnVideoStreamListener = this.mOnVideoStreamListener;
        sampleVideo.mOnCastListener = this.mOnCastListener;
        // Both episode controls need more than one episode. Films never get the next button but
        // still get the picker.
        if (mChannelBean != null && mChannelBean.getEpisode().size() > 1) {
            if (mChannelBean.getChannelType() != ChannelEnums.MOVIE.type()) {
                if (mCurrentEpisodePosition >= mChannelBean.getEpisode().size() - 1) {
                    //最后一集
                    sampleVideo.mNextButton.setVisibility(View.GONE);
                } else {
                    sampleVideo.mNextButton.setVisibility(View.VISIBLE);
                }
            }
            sampleVideo.mLandEpisodeButton.setVisibility(View.VISIBLE);
        }
        // The same picker instance is shared, so a later updateChannelBean or rotation dismiss on
        // either player reaches it.
        sampleVideo.mLandEpisodePopup = this.mLandEpisodePopup;
        sampleVideo.mSpeedPlayButton.setVisibility(View.VISIBLE);
        sampleVideo.mTitleTextView.setVisibility(View.VISIBLE);
        sampleVideo.mTitleTextView.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.sp_16)));
        sampleVideo.mTopContainer.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_34), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_34), 0);
        sampleVideo.mBottomContainer.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_34), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_34), 0);
        sampleVideo.mTimeButton.setVisibility(View.VISIBLE);
        sampleVideo.mMoreSetImageView.setVisibility(View.VISIBLE);
        sampleVideo.mSmallVideoHelper = this.mSmallVideoHelper;
        sampleVideo.mPlayMode = this.mPlayMode;
        // Local playback hides the fullscreen and cast buttons on the fullscreen player; network
        // playback shows them.
        if (mPlayMode == PLAY_MODE_LOCAL) {
            sampleVideo.mFullscreenButton.setVisibility(View.GONE);
            sampleVideo.mCastImageView.setVisibility(View.GONE);
        } else {
            sampleVideo.mFullscreenButton.setVisibility(View.VISIBLE);
            sampleVideo.mCastImageView.setVisibility(View.VISIBLE);
        }

        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // This runs when fullscreen closes. gsyVideoPlayer is the fullscreen instance, whose state
        // may have changed, for example after a next-episode tap, and is copied back here.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            UdianshijiaPlayer sampleVideo = (UdianshijiaPlayer) gsyVideoPlayer;
            mCurrentEpisodePosition = sampleVideo.mCurrentEpisodePosition;
            mChannelBean = sampleVideo.mChannelBean;
            mOnVideoStreamListener = sampleVideo.mOnVideoStreamListener;
            mOnCastListener = sampleVideo.mOnCastListener;
            mSmallVideoHelper = sampleVideo.mSmallVideoHelper;
            // The normal view drops every landscape-only control and padding, undoing what
            // startWindowFullscreen set.
            mNextButton.setVisibility(View.GONE);
            mSpeedPlayButton.setVisibility(View.GONE);


            mLandEpisodeButton.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.INVISIBLE);
            mTitleTextView.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.sp_14)));
            mTopContainer.setPadding(0, 0, 0, 0);
            mBottomContainer.setPadding(0, 0, 0, 0);
            mLandEpisodePopup = sampleVideo.mLandEpisodePopup;
            mTimeButton.setVisibility(View.GONE);
            mMoreSetImageView.setVisibility(View.GONE);
            mPlayMode = sampleVideo.mPlayMode;
            if (mPlayMode == PLAY_MODE_LOCAL) {
                sampleVideo.mFullscreenButton.setVisibility(View.GONE);
                sampleVideo.mCastImageView.setVisibility(View.GONE);
            } else {
                sampleVideo.mFullscreenButton.setVisibility(View.VISIBLE);
                sampleVideo.mCastImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getEnlargeImageRes() {

        return R.drawable.ic_video_enlarge;
    }

    @Override
    public int getShrinkImageRes() {

        return R.drawable.ic_shrink;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_view;
    }

    @Override
    protected void changeUiToPreparingShow() {
        // The start button is forced visible after super has laid out the preparing state.
        super.changeUiToPreparingShow();
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // The same applies to buffering during playback, so the play/pause control stays
        // reachable.
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mStartButton, VISIBLE);
    }


    /**
     * The player is set up with the new URL and title and then started. cacheWithPlay is passed
     * through to setUp unchanged.
     */
    public void switchNextPlay(String url, boolean cacheWithPlay, String title) {
        setUp(url, cacheWithPlay, title);
        startPlayLogic();
    }

    /**
     * The title format depends on the channel type. For example, TV with channel "News" and
     * episode "3" gives "News  第3集"; variety gives "第3期"; any other type appends the episode title
     * as is.
     */
    private String getPlayTitle(int type, int origin, String channelTitle, String episodeTitle, String episodeSubTitle, int sort) {
        String title;
        if (type == ChannelEnums.TV.type()) {
            title = channelTitle + "  " + "第" + episodeTitle + "集";
        } else if (type == ChannelEnums.VARIETY.type()) {
            title = channelTitle + "  " + "第" + episodeTitle + "期";
        } else {
            //直播要拿节目
            title = channelTitle + "  " + episodeTitle;
        }
        return title;
    }


    @Override
    protected void lockTouchLogic() {
        // The lock icon is set after super has run, so it reflects the lock state super leaves
        // behind.
        super.lockTouchLogic();
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.ic_lock_btn);
        } else {
            mLockScreen.setImageResource(R.drawable.ic_unlock_btn);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // An open episode picker is dismissed on rotation rather than left over the changed
        // layout.
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
        if (mLandEpisodePopup != null) {
            mLandEpisodePopup.dismiss();
        }
    }

    public void setPlayMode(int mPlayMode) {
        this.mPlayMode = mPlayMode;
    }

    /**
     * This only stores the index. Next-button visibility is refreshed later in onPrepared or when
     * fullscreen starts.
     */
    public void updateEpisodePosition(int mCurrentEpisodePosition) {
        this.mCurrentEpisodePosition = mCurrentEpisodePosition;
    }

    /**
     * A picker that has already been created is updated in place with the new channel.
     */
    public void updateChannelBean(ChannelBean channelBean) {
        this.mChannelBean = channelBean;
        if (mLandEpisodePopup != null) {
            mLandEpisodePopup.updateChannel(channelBean);
        }
    }

    public void setOnVideoStreamListener(IOnVideoStreamListener onVideoStreamListener) {
        this.mOnVideoStreamListener = onVideoStreamListener;
    }

    public void setOnCastListener(IOnCastListener onCastListener) {
        this.mOnCastListener = onCastListener;
    }


}
