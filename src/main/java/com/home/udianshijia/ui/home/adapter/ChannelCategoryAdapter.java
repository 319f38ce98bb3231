/*
 * Renders each category row with its own horizontal list of values, with "全部" added in front, and
 * clicks there edit a map the caller passed in. The map is the caller's own object, so the caller
 * sees each change directly. It holds at most one value per category key, and an absent key stands
 * for "全部". After each change the row's values redraw and the listener fires, so the caller can
 * reload with the map's current contents.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部分类的一行：分类名 + 横向的可选值，第一个值"全部"表示不按该分类筛选。
 * 选择写入 choices（key -> 值），然后通知 listener 重新加载。
 */
public class ChannelCategoryAdapter extends BaseQuickAdapter<ChannelCategoryBean, BaseViewHolder> {
    /**
     * Caller-owned map edited in place; keys are category keys and values are the chosen value
     * strings.
     */
    private final Map<String, String> mChoices;
    private final OnChoiceListener mListener;

    public ChannelCategoryAdapter(List<ChannelCategoryBean> data, Map<String, String> choices, OnChoiceListener listener) {
        super(R.layout.item_channel_category, data);
        mChoices = choices;
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelCategoryBean item) {
        helper.setText(R.id.tv_category, item.getTitle());
        // Index 0 is "全部" and index i above 0 is the category's value i-1, so a click position
        // maps straight back through this list.
        List<String> values = new ArrayList<>();
        values.add(ChannelEnums.ALL.des());
        values.addAll(item.getValues());
        // A fresh inner adapter is built on every bind, so its highlight always reflects the
        // current map.
        BaseQuickAdapter<String, BaseViewHolder> valueAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_tag_title, values) {
            @Override
            protected void convert(BaseViewHolder holder, String value) {
                // The chosen value, or "全部" while the key has none, is shown in the main colour.
                String chosen = mChoices.containsKey(item.getKey()) ? mChoices.get(item.getKey()) : ChannelEnums.ALL.des();
                holder.setText(R.id.tv_title, value);
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), value.equals(chosen) ? R.color.main_color : R.color.title_1));
            }
        };
        valueAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Example: with values ["全部","A","B"], tapping 2 stores key -> "B", and tapping 0
            // removes the key.
            if (position == 0) {
                mChoices.remove(item.getKey());
            } else {
                mChoices.put(item.getKey(), values.get(position));
            }
            // The whole row redraws, so the previously chosen value loses its colour.
            adapter.notifyDataSetChanged();
            // The listener fires only after the map holds the new choice.
            mListener.onChoice();
        });
        RecyclerView recyclerView = helper.getView(R.id.layout_tag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(valueAdapter);
    }

    public interface OnChoiceListener {
        void onChoice();
    }
}
