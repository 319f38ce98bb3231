// Stand-in for FloatWindow (com.yhao.floatwindow): builds the one floating window (a view in an
// application-overlay window, shown on build) and gives it back through get(). Sizes and positions
// are fractions of the screen width (screen type 0) or height (1). Before any build, get() gives a
// window that is not showing (the library gives null there).
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class FloatWindow {

    private static IFloatWindow sFloatWindow = new IFloatWindow(null);

    public static IFloatWindow get() {
        return sFloatWindow;
    }

    /** Removes the floating window; get() then gives the not-showing one again. */
    public static void destroy() {
        sFloatWindow.hide();
        sFloatWindow = new IFloatWindow(null);
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        final Context mContext;
        View mView;
        int mWidth;
        int mHeight;
        int mX;
        int mY;
        int mMoveType;
        int mSlideLeftMargin;
        int mSlideRightMargin;
        long mDuration = 300;
        TimeInterpolator mInterpolator;

        B(Context context) {
            mContext = context;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            mWidth = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            mHeight = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            mX = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            mY = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /** 0 fixed; otherwise the window can be dragged, and 3 (slide) then moves it to the nearer side, these margins from the edge. */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        /** Duration and interpolator of the slide to the side. */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /** An application-overlay window always shows over the desktop too, so true is what it does. */
        public B setDesktopShow(boolean show) {
            return this;
        }

        /** Replaces the current floating window with this one and shows it. */
        public void build() {
            sFloatWindow.hide();
            sFloatWindow = new IFloatWindow(this);
            sFloatWindow.show();
        }

        int screenSize(int screenType) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            return screenType == 0 ? metrics.widthPixels : metrics.heightPixels;
        }
    }
}
