// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player view. No media is decoded or drawn (a renderer
// cannot run here): the view inflates getLayoutId(), keeps url and title, moves through the play
// states (startPlayLogic: preparing, then playing once the main looper runs; the start button
// pauses / resumes), counts the play position as the time played (from the seek-on-start point,
// at the set speed; the length is unknown: 0), shows and hides its controls, and opens a fullscreen
// copy of itself over the activity's content. All the behaviour of GSYVideoPlayer and
// StandardGSYVideoPlayer lives here.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.udianshijia.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected float mSpeed = 1f;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    private long mSeekOnStart;
    /** Play position (ms) at mPlayStartTime, or the position while paused. */
    private long mPosition;
    private long mPlayStartTime;

    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;

    /** The fullscreen copy shown for this player, or null. */
    private GSYBaseVideoPlayer mFullPlayer;
    /** For a fullscreen copy: the player it was opened from. */
    private GSYBaseVideoPlayer mNormalPlayer;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLockScreen = findViewById(R.id.lock_screen);
        mLoadingProgressBar = findViewById(R.id.loading);

        mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
                startPlayLogic();
            }
        });
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(getShrinkImageRes());
            mFullscreenButton.setOnClickListener(v -> clearFullscreenLayout());
            mBackButton.setOnClickListener(v -> clearFullscreenLayout());
            // the lock exists only in fullscreen
            mLockScreen.setOnClickListener(v -> lockTouchLogic());
        } else {
            mFullscreenButton.setImageResource(getEnlargeImageRes());
            mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
            mLockScreen.setVisibility(GONE);
        }
        // a tap on the picture shows or hides the controls (not while locked)
        setOnClickListener(v -> {
            if (mLockCurScreen) {
                return;
            }
            if (mTopContainer.getVisibility() == VISIBLE) {
                hideAllWidget();
            } else {
                showWidgets();
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Keeps the url and title for startPlayLogic; the player goes back to the normal state. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Preparing now, playing once the main looper runs; with no url the player shows the error state. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        GSYBaseVideoPlayer normal = mNormalPlayer != null ? mNormalPlayer : this;
        GSYVideoManager.setCurrentPlayer(normal);
        // prepared: whichever player of the pair (normal, fullscreen copy) is preparing then
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GSYBaseVideoPlayer player : new GSYBaseVideoPlayer[]{normal, normal.mFullPlayer}) {
                if (player != null && player.mCurrentState == CURRENT_STATE_PREPAREING) {
                    player.onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
        mPosition = mSeekOnStart;
        mSeekOnStart = 0;
        mPlayStartTime = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current.mCurrentState == CURRENT_STATE_PLAYING) {
            current.mPosition = current.position();
            current.setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current.mCurrentState == CURRENT_STATE_PAUSE) {
            current.mPlayStartTime = SystemClock.uptimeMillis();
            current.setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playing: the player on screen goes back to the normal state. */
    public void release() {
        getCurrentPlayer().setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Where the next start begins (ms). */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Position of the player on screen (ms): 0 unless playing or paused. */
    public long getCurrentPositionWhenPlaying() {
        return ((GSYBaseVideoPlayer) getCurrentPlayer()).position();
    }

    private long position() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return mPosition + (long) ((SystemClock.uptimeMillis() - mPlayStartTime) * mSpeed);
        }
        return mCurrentState == CURRENT_STATE_PAUSE ? mPosition : 0;
    }

    /** No media is read, so the length is unknown. */
    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        mPosition = position();
        mPlayStartTime = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    /** The player on screen: the fullscreen copy while one is open. */
    public GSYVideoPlayer getCurrentPlayer() {
        return (GSYVideoPlayer) (mFullPlayer != null ? mFullPlayer : this);
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else {
            showWidgets();
        }
        updateStartImage();
    }

    /** The start view shows the state itself (the stand-in has no icons of its own). */
    protected void updateStartImage() {
    }

    protected void changeUiToPreparingShow() {
        showWidgets();
    }

    /** Buffering while playing: never happens here, as no media is read. */
    protected void changeUiToPlayingBufferingShow() {
        showWidgets();
    }

    private void showWidgets() {
        if (mLockCurScreen) {
            return;
        }
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        boolean preparing = mCurrentState == CURRENT_STATE_PREPAREING;
        setViewShowState(mStartButton, preparing ? INVISIBLE : VISIBLE);
        setViewShowState(mLoadingProgressBar, preparing ? VISIBLE : INVISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Locks (controls hidden, taps ignored) or unlocks the fullscreen player. */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockCurScreen) {
            hideAllWidget();
        } else {
            showWidgets();
        }
    }

    /** Applies GSYVideoType's show type to the texture: there is no texture in this stand-in. */
    public void changeTextureViewShowType() {
    }

    /**
     * Opens a fullscreen copy of this player (same class, built with its (Context, Boolean)
     * constructor) over the activity's content, with url, title, speed and state carried over.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.mNormalPlayer = this;
        full.setUp(mUrl, mCache, mTitle);
        full.takePlayState(this);
        full.setBackgroundColor(Color.BLACK);
        ViewGroup content = activity(context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        return full;
    }

    /** Closes the fullscreen copy (called on it or on the player it was opened from), if one is open. */
    public void clearFullscreenLayout() {
        if (mNormalPlayer != null) {
            mNormalPlayer.clearFullscreenLayout();
        } else if (mFullPlayer != null) {
            resolveNormalVideoShow(mFullPlayer, (ViewGroup) mFullPlayer.getParent(), (GSYVideoPlayer) mFullPlayer);
        }
    }

    /** Back from fullscreen: removes oldF from vp and takes over the fullscreen player's url, title, speed and state. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mUrl = gsyVideoPlayer.mUrl;
            mTitle = gsyVideoPlayer.mTitle;
            mTitleTextView.setText(mTitle);
            takePlayState(gsyVideoPlayer);
        }
        mFullPlayer = null;
    }

    /** Carries speed, seek, position and state over from the other player of a fullscreen pair. */
    private void takePlayState(GSYBaseVideoPlayer from) {
        mSpeed = from.mSpeed;
        mSeekOnStart = from.mSeekOnStart;
        mPosition = from.position();
        mPlayStartTime = SystemClock.uptimeMillis();
        setStateAndUi(from.mCurrentState);
    }

    /** Landscape opens fullscreen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullPlayer == null) {
                startWindowFullscreen(activity, true, true);
            }
        } else {
            clearFullscreenLayout();
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
