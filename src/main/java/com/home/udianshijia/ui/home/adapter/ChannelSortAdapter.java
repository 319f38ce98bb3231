/*
 * Binds ranking rows with a poster, title, focus and score, plus a rank icon that shows for sorts
 * 1 to 3 and is hidden for any other sort.
 */
package com.home.udianshijia.ui.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Ranking rows; the first three carry a mark by their sort (1, 2, 3).
 */
public class ChannelSortAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelSortAdapter(List<ChannelBean> data) {
        super(R.layout.item_channel_sort, data);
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
        // 前三名角标
        switch (item.getSort()) {
            case 1:
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_one);
                break;
            case 2:
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_two);
                break;
            case 3:
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_three);
                break;
            default:
                break;
        }
        // Example: sort 2 sets icon_rank_two and shows it, while sort 0 or 4 hides iv_rank.
        helper.setGone(R.id.iv_rank, item.getSort() < 1 || item.getSort() > 3);
    }
}
