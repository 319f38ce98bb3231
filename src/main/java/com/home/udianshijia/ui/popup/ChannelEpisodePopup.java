/*
 * Shows a bottom sheet, at most 55% of the screen tall, listing a channel's episodes in a paged
 * grid and reporting the one the user taps. The caller builds it with the channel and the index of
 * the current episode, sets a listener, then shows it. onCreate reads the episode list from the
 * channel, sizes the grid from the sheet height, marks the current index as checked and scrolls to
 * its page. A tap moves the check to the tapped index and passes that index to the listener.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.PopupEpisodeAdapter;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelEpisodePopup extends BottomPopupView {
    private Activity mContext;
    private ChannelBean mChannelBean;
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    private PopupEpisodeAdapter mPopupEpisodeAdapter;
    /**
     * Adapter index of the episode to mark as checked and scroll to when the sheet opens.
     */
    private int mPosition;
    private ISelectedEpisodeListener mSelectedEpisodeListener;

    public ChannelEpisodePopup(Activity context, ChannelBean channelBean, int position) {
        super(context);
        this.mContext = context;
        this.mChannelBean = channelBean;
        this.mPosition = position;
    }

    public void setSelectedEpisodeListener(ISelectedEpisodeListener selectedEpisodeListener) {
        this.mSelectedEpisodeListener = selectedEpisodeListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_episode;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .55);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recyclerView_episode);
        mChannelEpisode = mChannelBean.getEpisode();
        PagerGridLayoutManager.setDebug(true);
        // The dp_55 pixel size is taken to dp and back to pixels, giving the height of one grid
        // row.
        int size = DensityUtil.dp2px(mContext, SizeUtils.px2dp(mContext.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        // One row's height is held back from the sheet's maximum height, and the rest is divided
        // into whole rows: a 2000 px screen gives 1100 px, and with 165 px rows (1100 - 165) / 165
        // = 5 rows.
        int maxRows = (getMaxHeight() - size) / size;
        PagerGridLayoutManager pagerGridLayoutManager;
        // The second argument is 5 for TV and for any type not listed, and 2 for variety.
        if (mChannelBean.getChannelType() == ChannelEnums.TV.type()) {
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 5, 1);
        } else if (mChannelBean.getChannelType() == ChannelEnums.VARIETY.type()) {
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 2, 1);
        } else {
            pagerGridLayoutManager = new PagerGridLayoutManager(maxRows, 5, 1);
        }
        pagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true);
        recyclerView.setLayoutManager(pagerGridLayoutManager);
        mPopupEpisodeAdapter = new PopupEpisodeAdapter(mChannelEpisode);
        mPopupEpisodeAdapter.updateLeastCount(mChannelBean.getLatestOrder());
        mPopupEpisodeAdapter.setItemChecked(mPosition);
        recyclerView.setAdapter(mPopupEpisodeAdapter);
        // Runs after the adapter is attached, so the page with the checked episode is the one
        // shown. A page holds rows times columns episodes: position 12 with 5 rows of 5 is on page 0.
        pagerGridLayoutManager.scrollToPosition(mPosition);
        mPopupEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The check moves even when no listener is set, but the sheet closes only after a
            // listener has been given the index.
            mPopupEpisodeAdapter.setItemChecked(position);
            if (mSelectedEpisodeListener != null) {
                mSelectedEpisodeListener.onEpisode(position);
                dismiss();
            }
        });
    }

    /**
     * Receives the adapter index of the tapped episode, in the same index space as the position
     * passed to the constructor.
     */
    public interface ISelectedEpisodeListener {
        void onEpisode(int position);
    }
}
