/*
 * Binds the episode picker list. Every row shows an episode title, and the row at the selected
 * position is highlighted with the main color and an indicator view. setItemChecked moves the
 * selection and rebinds all rows.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

public class LandEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {
    private int mPosition = 0;
    private int mChannelType;
    private int mLeastCount;

    public LandEpisodeAdapter(List<ChannelEpisode> data) {
        super(data);

        // All three channel types share one layout, so the item type only decides which layout
        // lookup is used.
        addItemType(ChannelEnums.TV.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_land_channel_eposide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, "" + item.getTitle());

        // Matched by object identity against the item at mPosition, so a row is highlighted only
        // when it holds that exact instance.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
            helper.setGone(R.id.tv_param, true);
        } else {
            helper.setGone(R.id.avi, true);
            helper.setGone(R.id.tv_param, true);
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.white));
        }

        helper.setGone(R.id.tv_yu, true);
    }

    /**
     * Stores the new selected position and rebinds every row, so the old highlight is cleared and
     * the new one drawn.
     */
    public void setItemChecked(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public void updateLeastCount(int leastCount) {
        this.mLeastCount = leastCount;
    }
}
