/*
 * Shows a full-screen-height episode picker that slides in from the right with a fade, with a
 * label saying how far the channel's episodes run and a paged grid of its episodes. onCreate
 * builds the label and grid from the channel and checks the starting index. Tapping an episode
 * checks it, passes its index to the listener and closes the panel; a tap on the parent layout
 * closes it without a choice. updateChannel swaps the channel and, once the grid exists, its
 * episode list.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.LandEpisodeAdapter;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

public class LandEpisodePopup extends BasePopupView {
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    private LandEpisodeAdapter mLandEpisodeAdapter;
    private RecyclerView recyclerView_episode;
    private Context mContext;
    /**
     * Index of the episode checked and scrolled to when the panel is built.
     */
    private int mCurrentPosition;
    private ChannelBean mChannel;
    private ILandEpisodeListener mLandEpisodeListener;

    public LandEpisodePopup(Context context, ChannelBean channel, int position) {
        super(context);
        mContext = context;
        mChannel = channel;
        mCurrentPosition = position;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.popup_land_episode;
    }

    @Override
    protected int getMaxHeight() {
        // The full screen height, which also feeds the row count in onCreate.
        return ScreenUtils.getScreenHeight();
    }

    public void setLandEpisodeListener(ILandEpisodeListener landEpisodeListener) {
        mLandEpisodeListener = landEpisodeListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayoutCompat layout_parent = findViewById(R.id.layout_parent);
        layout_parent.setOnClickListener(view -> dismiss());

        TextView tv_episode_count = findViewById(R.id.tv_episode_count);
        // The order of checks matters. With 40 videos and latest order 40 the label reads as
        // complete; with a video count of 0 and latest order 12 it shows only the latest order;
        // with 40 and 12 it shows both. A count and latest order that are both 0 hit the first
        // branch.
        if (mChannel.getVideoCount() == mChannel.getLatestOrder()) {
            tv_episode_count.setText(mChannel.getVideoCount() + "集全");
        } else if (mChannel.getVideoCount() == 0) {
            tv_episode_count.setText("更新至" + mChannel.getLatestOrder() + "集");
        } else {
            tv_episode_count.setText("更新至第" + mChannel.getLatestOrder() + "集/共" + mChannel.getVideoCount() + "集");
        }
        mChannelEpisode = mChannel.getEpisode();
        recyclerView_episode = findViewById(R.id.recyclerView_episode);
        int episodeItemHeight = DensityUtil.dp2px(mContext, SizeUtils.px2dp(mContext.getResources().getDimensionPixelSize(R.dimen.dp_50)));
        // The screen height, less a dp_75 band, is divided into whole rows of dp_50 item height:
        // with 150 px items and a 225 px band, a 1080 px screen gives (1080 - 225) / 150 = 5.
        int maxRows = (getMaxHeight() - DensityUtil.dp2px(mContext, SizeUtils.px2dp(mContext.getResources().getDimensionPixelSize(R.dimen.dp_75)))) / episodeItemHeight;
        PagerGridLayoutManager pagerGridLayoutManager;
        if (mChannel.getChannelType() == ChannelEnums.TV.type()) {
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 5, 1);
        } else if (mChannel.getChannelType() == ChannelEnums.VARIETY.type()) {
            tv_episode_count.setVisibility(View.GONE);
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 3, 1);
        } else {
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 5, 1);
        }
        pagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true);
        recyclerView_episode.setLayoutManager(pagerGridLayoutManager);
        mLandEpisodeAdapter = new LandEpisodeAdapter(mChannelEpisode);
        mLandEpisodeAdapter.setItemChecked(mCurrentPosition);
        mLandEpisodeAdapter.updateLeastCount(mChannel.getLatestOrder());
        recyclerView_episode.setAdapter(mLandEpisodeAdapter);
        // The page of the current episode: a page holds rows times columns episodes.
        pagerGridLayoutManager.scrollToPosition(mCurrentPosition);
        mLandEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {

            mLandEpisodeAdapter.setItemChecked(position);
            if (mLandEpisodeListener != null) {
                mLandEpisodeListener.onEpisode(position);
            }
            // Closes after every tap, whether or not a listener is set.
            dismiss();
        });
    }

    /**
     * Called before onCreate, it only replaces the fields, which onCreate then reads. Called
     * afterwards, it also hands the new list to the existing adapter, but the count label and grid
     * rows set in onCreate are not recomputed.
     */
    public void updateChannel(ChannelBean channel) {
        mChannel = channel;
        mChannelEpisode = channel.getEpisode();
        if (mLandEpisodeAdapter != null) {
            mLandEpisodeAdapter.setNewInstance(mChannel.getEpisode());
            mLandEpisodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(),
                PopupAnimation.TranslateAlphaFromRight);
    }

    /**
     * Receives the adapter index of the tapped episode.
     */
    public interface ILandEpisodeListener {
        void onEpisode(int position);
    }
}
