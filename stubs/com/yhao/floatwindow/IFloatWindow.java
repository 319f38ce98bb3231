// Stand-in for FloatWindow (com.yhao.floatwindow): the floating window: the builder's view added to the
// WindowManager as an application overlay; it can be dragged and slides to a side when let go.
package com.yhao.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Holds one builder's view as an overlay window of fixed size and top-left position, added on show
 * and removed on hide, with mShowing preventing a double add or remove. When the move type is not
 * 0, touches drag the window, and a touch that stays within the touch slop counts as a click. With
 * move type 3, on release the window animates to the side whose half holds its centre.
 */
public class IFloatWindow {

    private final FloatWindow.B mB;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private boolean mShowing;

    /** A null builder gives the window that stands for "none built yet". */
    @SuppressWarnings("deprecation")
    IFloatWindow(FloatWindow.B b) {
        mB = b;
        if (b == null) {
            return;
        }
        mWindowManager = (WindowManager) b.mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams(b.mWidth, b.mHeight,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = b.mX;
        mParams.y = b.mY;
        if (b.mMoveType != 0) {
            b.mView.setOnTouchListener(new DragListener());
        }
    }

    public void show() {
        if (mB != null && !mShowing) {
            mWindowManager.addView(mB.mView, mParams);
            mShowing = true;
        }
    }

    public void hide() {
        if (mShowing) {
            mWindowManager.removeView(mB.mView);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    private void moveTo(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        if (mShowing) {
            mWindowManager.updateViewLayout(mB.mView, mParams);
        }
    }

    /** Drags the window; a touch that does not move is a click on the view. */
    private class DragListener implements View.OnTouchListener {
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        mMoved = true;
                    }
                    if (mMoved) {
                        moveTo(mStartX + (int) dx, mStartY + (int) dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mMoved) {
                        v.performClick();
                    } else if (mB.mMoveType == 3) {
                        slideToSide();
                    }
                    break;
            }
            return true;
        }

        private void slideToSide() {
            int screenWidth = mB.screenSize(0);
            int toX = mParams.x + mParams.width / 2 < screenWidth / 2 ? mB.mSlideLeftMargin
                    : screenWidth - mParams.width - mB.mSlideRightMargin;
            ValueAnimator animator = ValueAnimator.ofInt(mParams.x, toX).setDuration(mB.mDuration);
            animator.setInterpolator(mB.mInterpolator);
            animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), mParams.y));
            animator.start();
        }
    }
}
