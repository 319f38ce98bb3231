/*
 * Right-side panel with two controls: a one-row grid of aspect modes and a small-window button.
 * Choosing a mode writes it to GSYVideoType's global show type and then notifies the listener. The
 * highlight is recomputed from that global value on every bind, so it also reflects a mode set
 * elsewhere. The small-window button notifies its listener and closes the panel, and a tap on the
 * outer layout only closes it.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Arrays;
import java.util.List;

/**
 * 横屏更多设置：画面比例、小窗播放，从右侧滑入
 */
public class LandPlaySetPopup extends BasePopupView {
    //画面比例：名称与 GSYVideoType 的显示类型一一对应
    private static final List<String> SCALE_NAMES = Arrays.asList("默认", "16:9", "4:3", "裁剪", "拉伸");
    /**
     * Must stay index-aligned with SCALE_NAMES: grid position i shows SCALE_NAMES entry i and
     * applies SCALE_TYPES[i], so position 3 shows 裁剪 and applies SCREEN_TYPE_FULL.
     */
    private static final int[] SCALE_TYPES = {GSYVideoType.SCREEN_TYPE_DEFAULT, GSYVideoType.SCREEN_TYPE_16_9,
            GSYVideoType.SCREEN_TYPE_4_3, GSYVideoType.SCREEN_TYPE_FULL, GSYVideoType.SCREEN_MATCH_FULL};
    private IPlayVideoTypeListener mPlayVideoTypeListener;
    private IPlaySmallScreenListener mPlaySmallScreenListener;

    public LandPlaySetPopup(Context context, ChannelBean channel) {
        super(context);
    }

    public void setPlayVideoTypeListener(IPlayVideoTypeListener playVideoTypeListener) {
        this.mPlayVideoTypeListener = playVideoTypeListener;
    }

    public void setPlaySmallScreenListener(IPlaySmallScreenListener playSmallScreenListener) {
        this.mPlaySmallScreenListener = playSmallScreenListener;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.popup_land_play_set;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View layout_parent = findViewById(R.id.layout_parent);
        layout_parent.setOnClickListener(view -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recyclerView_scale);
        // The span count equals the number of names, so all five modes fit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SCALE_NAMES.size()));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_play_set, SCALE_NAMES) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_set, item);
                // A cell is marked when its type equals the current global show type; if that
                // value matches none of the five types, no cell is marked.
                boolean selected = SCALE_TYPES[helper.getLayoutPosition()] == GSYVideoType.getShowType();
                helper.setTextColor(R.id.tv_set, ContextCompat.getColor(getContext(), selected ? R.color.main_color : R.color.white));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // 先设全局显示类型，再由播放器按新类型重排画面
            GSYVideoType.setShowType(SCALE_TYPES[position]);
            // Rebinds every cell so the previous mark clears. The panel stays open, so the user
            // can try several modes in a row.
            adapter.notifyDataSetChanged();
            if (mPlayVideoTypeListener != null) {
                mPlayVideoTypeListener.onPlayVideoType();
            }
        });
        View layout_small_screen = findViewById(R.id.layout_small_screen);
        layout_small_screen.setOnClickListener(view -> {
            if (mPlaySmallScreenListener != null) {
                mPlaySmallScreenListener.onPlaySmallScreen();
            }
            // Unlike a mode choice, this button closes the panel after notifying its listener.
            dismiss();
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Slides in from the right with a fade, using the popup's animation duration.
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(),
                PopupAnimation.TranslateAlphaFromRight);
    }

    public interface IPlayVideoTypeListener {
        void onPlayVideoType();
    }

    public interface IPlaySmallScreenListener {
        void onPlaySmallScreen();
    }
}
