/*
 * Shows a bottom sheet, at most 45% of the screen tall, with cancel and confirm actions and a
 * countdown timer whose remaining seconds appear on the confirm label. Confirming, or the timer
 * reaching onFinish, calls the listener's onDismiss and closes the sheet. Cancel closes it without
 * calling the listener. onDismiss stops the timer when the sheet closes.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.home.udianshijia.R;
import com.home.udianshijia.utils.TimeTimer;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class RewardHintPopup extends BottomPopupView {
    private Activity mContext;
    private IRewardListener mRewardListener;
    private TimeTimer timeTimer;

    public RewardHintPopup(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_reward_hint;
    }

    public void setRewardListener(IRewardListener rewardListener) {
        this.mRewardListener = rewardListener;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .45f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(view -> {
            if (mRewardListener != null) {
                mRewardListener.onDismiss();
            }
            dismiss();
        });
        // The timer is created once per instance and reused if onCreate runs again.
        if (timeTimer == null) {
            timeTimer = new TimeTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    if (mRewardListener != null) {
                        mRewardListener.onDismiss();
                    }
                    dismiss();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated: 4300 ms shows as 4s.
                    tv_sure.setText("确定(" + millisUntilFinished / 1000 + "s)");
                }
            };
        }
        // Cancelling first stops any countdown already under way before a new one starts.
        timeTimer.cancel();
        timeTimer.start();

        FrameLayout adContainerView = findViewById(R.id.container_ad);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (timeTimer != null) {
            timeTimer.cancel();
        }
    }

    /**
     * Called on confirm or when the countdown finishes, never on cancel.
     */
    public interface IRewardListener {
        void onDismiss();
    }

}
