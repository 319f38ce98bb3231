/*
 * Binds popular-list rows from channel beans, showing the poster, title, focus, score and a vault
 * label coloured by the channel's vault flag. updateVault flips that flag in memory and redraws
 * only that row.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The popular list of a home tab; each row has a vault toggle (layout_vault).
 */
public class ChannelHomeAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelHomeAdapter(List<ChannelBean> data) {
        super(R.layout.item_channel_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_255_340)
                .error(R.drawable.ic_pic_255_340)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));
        // 已加入保险库：主题色
        helper.setTextColor(R.id.tv_vault, ContextCompat.getColor(getContext(), item.isVault() ? R.color.main_color : R.color.gray_60));
    }

    /**
     * Flips the row's vault flag and redraws the row.
     */
    public void updateVault(int position) {
        // The bean in the adapter's list is changed itself, so the flag stays flipped on later
        // binds; nothing beyond memory is touched here.
        ChannelBean channel = getItem(position);
        channel.setVault(!channel.isVault());
        // Only this row rebinds, which recolours its tv_vault.
        notifyItemChanged(position);
    }
}
