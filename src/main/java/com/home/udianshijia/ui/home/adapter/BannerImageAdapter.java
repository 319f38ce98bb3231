/*
 * Supplies banner pages for a list of channels: each page inflates item_home_banner, shows the
 * channel's title and loads its image with Glide.
 */
package com.home.udianshijia.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Home banner: each page shows a channel's picture with its title.
 */
public class BannerImageAdapter extends BannerAdapter<ChannelBean, BannerImageAdapter.BannerHolder> {

    /**
     * The list given here is the banner's data, and page positions index into it.
     */
    public BannerImageAdapter(List<ChannelBean> datas) {
        super(datas);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The inflater does not attach the view (attachToRoot false); the holder's view is placed
        // into the parent later.
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    public void onBindView(BannerHolder holder, ChannelBean data, int position, int size) {
        holder.tv_title.setText(data.getTitle());
        // The same placeholder shows while the image loads and when loading fails; centerCrop
        // fills the frame and trims whatever overflows.
        Glide.with(holder.iv_banner)
                .load(data.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into(holder.iv_banner);
    }

    /**
     * Finds both views once per holder, so each bind only sets their content.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView iv_banner;
        TextView tv_title;

        BannerHolder(View view) {
            super(view);
            iv_banner = view.findViewById(R.id.iv_banner);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
