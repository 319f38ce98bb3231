/*
 * Fills a row with a poster loaded through Glide, plus the channel's title and its focus text as
 * the subtitle.
 */
package com.home.udianshijia.ui.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * 节目行：海报、标题、看点。搜索结果和全部分类的结果共用。
 */
public class SearchChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public SearchChannelAdapter(List<ChannelBean> data) {
        super(R.layout.item_search_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // The poster is center-cropped, and the same drawable shows while loading and when the
        // load fails, so a broken image still leaves a placeholder in the slot.
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_255_340)
                .error(R.drawable.ic_pic_255_340)
                .into((ImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());
    }
}
