/*
 * Binds poster cards for a channel grid. Each card gets a fixed poster height, a poster image, a
 * title, a focus line and an episode label whose form depends on the channel type the adapter
 * holds. updateChannelType swaps that type and rebinds every card.
 */
package com.home.udianshijia.ui.home.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.OriginEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class KoreanChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    private int mType;

    public KoreanChannelAdapter(List<ChannelBean> data, int type) {
        super(R.layout.item_korean_channel, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // The height is forced on every bind, so all posters share it regardless of the height set
        // in the layout.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
        RoundedImageView imageView = helper.getView(R.id.iv_poster);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

        // For this origin a size token in the image URL is swapped before loading, and no
        // centerCrop is applied. If the token is absent, replace leaves the URL unchanged.
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            Glide.with(getContext())
                    .load(item.getImageUrl().replace("255_340", "579_772"))
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        } else {
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        }
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());

        if (mType == ChannelEnums.TV.type()) {
            // Counts as complete when the video count equals the latest order. For example, 40 and
            // 40 shows the total with a complete marker, while 40 and 32 shows an updated-to-32
            // label.
            if (item.getVideoCount() == item.getLatestOrder()) {
                helper.setText(R.id.tv_episode, item.getVideoCount() + "集全");
            } else {
                helper.setText(R.id.tv_episode, "更新至" + item.getLatestOrder() + "集");
            }
        } else if (mType == ChannelEnums.VARIETY.type()) {
            // Dashes are stripped from the period, e.g. "1-2-3" becomes "123". Channel types other
            // than TV and variety leave tv_episode untouched.
            helper.setText(R.id.tv_episode, "更新至" + item.getPeriod().replaceAll("-", "") + "期");
        }
    }

    public void updateChannelType(int type) {
        mType = type;
        notifyDataSetChanged();
    }
}
