/*
 * Binds episode cells for the download picker. Each label is the episode title, with the subtitle
 * appended for the movie and variety styles, and a checked episode is drawn in the main colour
 * with the download icon shown.
 */
package com.home.udianshijia.ui.home.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

/**
 * 下载选集。电影、综艺一行一集，显示标题和副标题；电视剧等 5 列，只显示集数。
 * isChecked 的剧集已在下载或已下载，标上下载图标。
 */
public class DownLoadEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {
    /**
     * Channel type given at construction; only the movie and variety types append subtitles.
     */
    private int mShowStyle;

    public DownLoadEpisodeAdapter(List<ChannelEpisode> data, int showStyle) {
        super(R.layout.item_download_channel_eposide, data);
        mShowStyle = showStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        // Example: movie episode "1" with subtitle "S" shows "1  S", and an empty subtitle falls
        // back to the bare title.
        if ((mShowStyle == ChannelEnums.MOVIE.type() || mShowStyle == ChannelEnums.VARIETY.type()) && !TextUtils.isEmpty(item.getSubTitle())) {
            helper.setText(R.id.tv_episode, item.getTitle() + "  " + item.getSubTitle());
        } else {
            helper.setText(R.id.tv_episode, item.getTitle());
        }
        helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), item.isChecked() ? R.color.main_color : R.color.title_1));
        // setVisible hides the icon without freeing its space, so cells keep one size.
        helper.setVisible(R.id.iv_download, item.isChecked());
    }
}
