/*
 * Bottom sheet listing a channel's playback sources, with one row per entry of the supplied list.
 * The row whose position matches mSelectedPosition gets the accent colour and a tick. Tapping a
 * row records its index, passes it to the listener if one is set and dismisses the sheet, so the
 * listener must be set before a tap to receive the choice.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 线路选择：列出节目的各个播放源，当前线路打勾，点选后回调线路下标并关闭
 */
public class ChannelSourcePopup extends BottomPopupView {
    private Activity mContext;
    private List<ChannelStreamTitleBean> mSources;
    /**
     * Index into mSources of the current source; a value outside the list ticks no row.
     */
    private int mSelectedPosition;
    private ISelectedVideoVipListener mSelectedVideoVipListener;

    public ChannelSourcePopup(Activity context, List<ChannelStreamTitleBean> sources, int selectedPosition) {
        super(context);
        this.mContext = context;
        this.mSources = sources;
        this.mSelectedPosition = selectedPosition;
    }

    public void setSelectedVideoVipListener(ISelectedVideoVipListener selectedVideoVipListener) {
        this.mSelectedVideoVipListener = selectedVideoVipListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_vip_url;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 55% of the screen height, for example 1100px on a 2000px-tall screen;
        // longer lists scroll inside the RecyclerView.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .55);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recyclerView_episode_line);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<ChannelStreamTitleBean, BaseViewHolder> adapter = new BaseQuickAdapter<ChannelStreamTitleBean, BaseViewHolder>(R.layout.item_vip_url, mSources) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelStreamTitleBean item) {
                // Selection is decided by position, so the tick follows the index rather than the
                // source's content.
                boolean selected = helper.getLayoutPosition() == mSelectedPosition;
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), selected ? R.color.main_color : R.color.title_1));
                helper.setVisible(R.id.iv_selected, selected);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The new index is not rebound into the list, because the sheet closes right after.
            mSelectedPosition = position;
            if (mSelectedVideoVipListener != null) {
                mSelectedVideoVipListener.onSelected(position);
            }
            dismiss();
        });
    }

    public interface ISelectedVideoVipListener {
        void onSelected(int position);
    }
}
