/*
 * Binds one finished-download row per channel and keeps an edit mode that shows a check box on
 * each row. The checked state lives on the channel beans themselves, so a caller reads the
 * selection from the data list. Each toggle method changes the beans and then redraws every row.
 * Leaving edit mode clears every check first.
 */
package com.home.udianshijia.ui.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 已完成的下载，按频道一行：海报、标题、视频个数和总大小。勾选状态就是各频道的 isChecked。
 */
public class DownloadAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * While false, each row's check box is gone and takes no space.
     */
    private boolean isEdit = false;

    public DownloadAdapter(List<ChannelBean> data) {
        super(R.layout.item_download, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        // Sum of every episode's done-info file size; example: 300000000 and 500000000 add to
        // 800000000 before bytes2kb formats the total.
        long size = 0;
        for (ChannelEpisode episode : item.getEpisode()) {
            size += episode.getDoneInfo().getFileSize();
        }
        helper.setText(R.id.tv_size, item.getEpisode().size() + "个视频 / " + BytesUtil.bytes2kb(size));

        if (isEdit)
            helper.setVisible(R.id.checkBox, true);
        else
            helper.setGone(R.id.checkBox, true);

        if (item.isChecked()) {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }

    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        // 退出编辑时清掉勾选
        if (!isEdit) {
            setCheckedAllData(false);
        }
        notifyDataSetChanged();
    }

    public void setCheckedSingleData(int position) {
        // Toggles one channel's check, then redraws all rows.
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    public void setCheckedAllData(boolean isChecked) {
        for (ChannelBean datum : getData()) {
            datum.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    public void updateData(List<ChannelBean> data) {
        // Replaces the list wholesale; check states come with the new beans.
        setNewInstance(data);
    }
}
