/*
 * Shows a numbered hot-search list, each row pairing a rank with the channel title.
 */
package com.home.udianshijia.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * 热门搜索：排名 + 标题
 */
public class SearchHotAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public SearchHotAdapter(List<ChannelBean> data) {
        super(R.layout.item_search_hint_hot, data);
    }

    /**
     * The rank comes from the item's index in the adapter data, so the third entry, at index 2,
     * shows "3", and reordering the data renumbers the rows on the next bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // Ranks start at 1.
        helper.setText(R.id.tv_position, String.valueOf(getItemPosition(item) + 1));
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
