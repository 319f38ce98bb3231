/*
 * Binds finished-download episode rows. Each row shows the poster, an episode or issue label that
 * depends on the channel type, and the file size with the channel description. It also shows how
 * far the episode was watched, as text and as a disabled progress bar, plus a check image. The
 * edit flag and each episode's checked flag are the shared row state, and every method that
 * changes them calls notifyDataSetChanged so all rows rebind through convert.
 */
package com.home.udianshijia.ui.home.adapter;

import android.os.Build;
import android.widget.SeekBar;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class DownloadSingleEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {
    private boolean isEdit = false;
    /**
     * Formats a watch position in milliseconds as a clock reading. The constructor pins it to
     * GMT+0 so no local offset is added, e.g. 3,725,000 ms becomes 01:02:05.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");

    public DownloadSingleEpisodeAdapter(List<ChannelEpisode> data) {
        super(R.layout.item_download_single_episode, data);
        sd.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        Glide.with(getContext())
                .load(item.getDoneInfo().getTaskPoster())
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));

        // Shown again first, since a recycled row may have hidden it for another channel type.
        helper.setGone(R.id.tv_title, false);
        // TV rows wrap the title as an episode number and variety rows as an issue. Any other
        // channel type hides the title view.
        if (item.getChannelType() == ChannelEnums.TV.type()) {
            helper.setText(R.id.tv_title, "第" +  item.getTitle() + "集");
        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            helper.setText(R.id.tv_title, item.getTitle() + "期");
        } else {
            helper.setGone(R.id.tv_title, true);
        }

        helper.setText(R.id.tv_size,
                BytesUtil.bytes2kb(item.getDoneInfo().getFileSize()) + " / " + ChannelEnums.getDesByType(item.getChannelType()));

        helper.setText(R.id.tv_watch_state,
                (item.getDoneInfo().getWatchPosition() == 0 ? getContext().getString(R.string.downloading_no_watch) : "已观看至：" + TimeUtils.millis2String(item.getDoneInfo().getWatchPosition(), sd)));

        SeekBar playProgress = helper.getView(R.id.play_progress);
        // Disabled so the bar only displays how far the episode was watched and does not react to
        // touch.
        playProgress.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Percentage of the duration watched. The tiny constant keeps the divisor nonzero, so
            // a zero duration with a zero position gives 0 instead of dividing by zero.
            playProgress.setProgress((int) (item.getDoneInfo().getWatchPosition() * 100 / (item.getDoneInfo().getWatchDuration() + 1e-6)), true);
        } else
            playProgress.setProgress((int) (item.getDoneInfo().getWatchPosition() * 100 / (item.getDoneInfo().getWatchDuration() + 1e-6)));

        // Outside edit mode the check box is removed from layout, but its image is still set
        // below, so checked flags stay in sync while hidden.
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
        notifyDataSetChanged();
    }

    /**
     * Toggles one episode's checked flag; position must index getData().
     */
    public void setCheckedSingleData(int position) {
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    /**
     * Sets every episode to the same checked state, e.g. for select-all or clear-all, then
     * rebinds.
     */
    public void setCheckedAllData(boolean isChecked) {
        for (ChannelEpisode datum : getData()) {
            datum.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }
}
