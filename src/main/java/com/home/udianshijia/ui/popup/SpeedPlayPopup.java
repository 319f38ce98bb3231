/*
 * Right-side list of six fixed playback speeds. The row equal to the speed passed in is
 * highlighted. Tapping a row stores that speed, passes it to the listener if one is set and
 * dismisses the popup.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.Arrays;
import java.util.List;

/**
 * 横屏倍速选择，从右侧滑入，当前倍速高亮
 */
public class SpeedPlayPopup extends BasePopupView {
    /**
     * The fixed choices, shown in this order from top to bottom.
     */
    private static final List<Float> SPEEDS = Arrays.asList(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f);
    /**
     * The current speed, compared exactly with each entry, so a speed that is not in SPEEDS, such
     * as 1.1, highlights no row.
     */
    private float mSpeed;
    private ISpeedPlayListener mSpeedPlayListener;

    public SpeedPlayPopup(Context context, float speed) {
        super(context);
        this.mSpeed = speed;
    }

    public void setSpeedPlayListener(ISpeedPlayListener speedPlayListener) {
        this.mSpeedPlayListener = speedPlayListener;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.popup_speed_play;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View layout_parent = findViewById(R.id.layout_parent);
        layout_parent.setOnClickListener(view -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recyclerView_speed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Float, BaseViewHolder> adapter = new BaseQuickAdapter<Float, BaseViewHolder>(R.layout.item_speed_play, SPEEDS) {
            @Override
            protected void convert(BaseViewHolder helper, Float item) {
                // The label is Float's string form plus X, so 0.5f shows "0.5X" and 2.0f shows
                // "2.0X".
                helper.setText(R.id.tv_speed, item + "X");
                // Unboxes item and compares the two floats exactly, so the caller must pass one of
                // the listed values for a row to match.
                helper.setTextColor(R.id.tv_speed, ContextCompat.getColor(getContext(), item == mSpeed ? R.color.main_color : R.color.white));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // mSpeed is updated before the callback, but the list is not redrawn because the popup
            // closes next.
            mSpeed = SPEEDS.get(position);
            if (mSpeedPlayListener != null) {
                mSpeedPlayListener.onSpeedPlay(mSpeed);
            }
            dismiss();
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(),
                PopupAnimation.TranslateAlphaFromRight);
    }

    public interface ISpeedPlayListener {
        void onSpeedPlay(float speed);
    }
}
