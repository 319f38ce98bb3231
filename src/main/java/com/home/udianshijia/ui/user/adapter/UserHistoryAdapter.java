/*
 * Binds recent-watch cards with a rounded poster, the title and the episode intro.
 */
package com.home.udianshijia.ui.user.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 我的页横向的最近观看
 */
public class UserHistoryAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public UserHistoryAdapter(List<ChannelBean> data) {
        super(R.layout.item_user_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // The 480×270 placeholder is shown while loading and also when loading fails.
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        // Unlike HistoryAdapter, only the intro is shown here, without a watched percentage; a
        // null intro shows as empty text.
        helper.setText(R.id.tv_watch_state, item.getHistoryEpisodeIntro() == null ? "" : item.getHistoryEpisodeIntro());
    }
}
