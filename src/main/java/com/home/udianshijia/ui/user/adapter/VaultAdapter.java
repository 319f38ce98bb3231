/*
 * Binds a poster cell for each channel: a rounded poster, the title and the type description
 * looked up in ChannelEnums from the channel's numeric type.
 */
package com.home.udianshijia.ui.user.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 追剧(保险库)和收藏列表共用的海报格子
 */
public class VaultAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public VaultAdapter(List<ChannelBean> data) {
        super(R.layout.item_vault, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // Uses the 255×340 placeholder, as the search rows do, both while loading and when the
        // load fails.
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_255_340)
                .error(R.drawable.ic_pic_255_340)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        // The type label is looked up from getChannelType on each bind rather than stored on the
        // bean.
        helper.setText(R.id.tv_type, ChannelEnums.getDesByType(item.getChannelType()));
    }
}
