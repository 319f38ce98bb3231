// Stand-in for XPopup (com.lxj.xpopup): a popup: a full-size layer added over the activity's content view,
// holding the content inflated from getInnerLayoutId() (or getImplLayoutId()), capped at getMaxHeight().
// onCreate() runs once, on the first show; dismiss() removes the layer and calls onDismiss().
// A tap on the shade around the content dismisses it when dismissOnTouchOutside is set.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    /** Where the content sits; NO_GRAVITY keeps the layout's own layout_gravity. */
    protected int contentGravity = Gravity.NO_GRAVITY;
    private View mContentView;
    private boolean mCreated;
    private boolean mShow;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected View createContentView() {
        int layoutId = getInnerLayoutId() != 0 ? getInnerLayoutId() : getImplLayoutId();
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    public View getPopupContentView() {
        return mContentView;
    }

    public int getAnimationDuration() {
        return popupInfo.animationDuration;
    }

    public boolean isShow() {
        return mShow;
    }

    public BasePopupView show() {
        if (mShow) {
            return this;
        }
        if (mContentView == null) {
            mContentView = createContentView();
            // taps on the content stay there; only the shade around it dismisses
            mContentView.setClickable(true);
            if (contentGravity != Gravity.NO_GRAVITY) {
                ((LayoutParams) mContentView.getLayoutParams()).gravity = contentGravity;
            }
            addView(mContentView);
            setOnClickListener(v -> {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
            });
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ViewGroup content = activity(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShow = true;
        if (!mCreated) {
            mCreated = true;
            onCreate();
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.animateShow();
        }
        return this;
    }

    public void dismiss() {
        if (!mShow) {
            return;
        }
        mShow = false;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getMaxHeight();
        if (mContentView != null && maxHeight > 0 && mContentView.getMeasuredHeight() > maxHeight) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(mContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
