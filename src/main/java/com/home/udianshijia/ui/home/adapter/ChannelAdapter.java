/*
 * Binds channel cards with a poster, title and focus line, plus an episode badge whose format
 * depends on the type the adapter was built with.
 */
package com.home.udianshijia.ui.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The first home section: a two-column grid of wide posters.
 */
public class ChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * Channel type fixed at construction; it picks the badge format for every row, whatever each
     * channel's own type is.
     */
    private int mType;

    public ChannelAdapter(List<ChannelBean> data, int type) {
        super(R.layout.item_channel, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());
        // 剧集角标：电视剧看集数，综艺看期数
        if (mType == ChannelEnums.TV.type()) {
            // Example: 40 videos with latest order 40 reads "40集全", while latest order 32 reads
            // "更新至32集".
            if (item.getVideoCount() == item.getLatestOrder()) {
                helper.setText(R.id.tv_episode, item.getVideoCount() + "集全");
            } else {
                helper.setText(R.id.tv_episode, "更新至" + item.getLatestOrder() + "集");
            }
        } else if (mType == ChannelEnums.VARIETY.type()) {
            // Dashes are removed from the period, so "12-3" shows as "更新至123期"; for any other type
            // the badge text is not set here.
            helper.setText(R.id.tv_episode, "更新至" + item.getPeriod().replaceAll("-", "") + "期");
        }
    }
}
