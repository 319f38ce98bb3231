/*
 * Binds each episode title into a row and marks at most one row, the one whose layout position
 * equals mPosition, with the accent colour and a visible indicator. Callers move the mark with
 * setItemChecked, which rebinds every row so the old mark is cleared in the same pass.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;

import java.util.List;

/**
 * 竖屏选集（播放页的剧集列表和选集弹窗），当前集高亮
 */
public class PopupEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {
    /**
     * Index of the highlighted row. Because it starts at 0, the first episode is marked until
     * setItemChecked is called, and a value outside the list marks no row.
     */
    private int mPosition = 0;
    private int mLeastCount;

    public PopupEpisodeAdapter(List<ChannelEpisode> data) {
        super(R.layout.item_popup_channel_eposide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, "" + item.getTitle());
        if (helper.getLayoutPosition() == mPosition) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
            helper.setGone(R.id.avi, true);
        }
    }

    /**
     * 所有行重新绑定，旧的高亮随之清除
     */
    public void setItemChecked(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public void updateLeastCount(int leastCount) {
        this.mLeastCount = leastCount;
    }
}
