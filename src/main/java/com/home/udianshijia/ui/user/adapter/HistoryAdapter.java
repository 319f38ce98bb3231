/*
 * Binds watch-history rows with a poster, title, type description and progress line, plus a
 * checkbox image used in edit mode. Edit mode and the checked flags change only through the three
 * public methods, and each of them rebinds every row.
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
 * 观看历史列表。isEdit only shows the checkBox; selection lives in each bean's checked flag, so the
 * fragment counts checks on the same beans it handed in.
 */
public class HistoryAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    private boolean isEdit = false;

    public HistoryAdapter(List<ChannelBean> data) {
        super(R.layout.item_history, data);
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
        helper.setText(R.id.tv_type, ChannelEnums.getDesByType(item.getChannelType()));
        // 观看进度：已看百分比，时长为0时按0算
        int percent = item.getHistoryDuration() == 0 ? 0 : (int) (item.getHistoryPosition() * 100 / item.getHistoryDuration());
        // The percent is truncated, so position 30000 of duration 120000 gives 25. With intro 第3集
        // this shows "第3集  已观看25%", and with a null intro only "已观看25%" is shown.
        helper.setText(R.id.tv_watch_state, (item.getHistoryEpisodeIntro() == null ? "" : item.getHistoryEpisodeIntro() + "  ") + "已观看" + percent + "%");

        if (isEdit)
            helper.setVisible(R.id.checkBox, true);
        else
            helper.setGone(R.id.checkBox, true);

        // The image is set even while the checkbox is gone, so it is already correct when edit
        // mode shows it.
        if (item.isChecked()) {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }

    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setCheckedSingleData(int position) {
        // Toggles the flag on the bean itself; position must lie within getData().
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    public void setCheckedAllData(boolean isChecked) {
        for (ChannelBean datum : getData()) {
            datum.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }
}
