/*
 * Draws a ring with an icon that morphs between a play triangle and two pause bars, driven by one
 * progress value from 0 to 1. play and pause animate that value toward 1 or 0 and invalidate the
 * view on each frame, and onDraw builds both halves of the icon by interpolating their corner
 * points with lerp.
 */
package com.home.udianshijia.ui.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.home.udianshijia.R;

/**
 * 播放器的播放/暂停按钮：圆环里画一个播放三角或两条暂停竖线，切换时在 mDuration 内过渡
 */
public class UPlayView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    //0 = 三角（未播放），1 = 竖线（播放中）
    private float mProgress = 0f;
    /**
     * Length of a full transition in milliseconds; setDuration only affects animations started
     * afterwards.
     */
    private int mDuration = 300;
    private ValueAnimator mAnimator;

    public UPlayView(Context context) {
        this(context, null);
    }

    public UPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.play_view);
        mBgPaint.setColor(a.getColor(R.styleable.play_view_play_bg_line_color, 0x66FFFFFF));
        mBgPaint.setStrokeWidth(a.getDimension(R.styleable.play_view_play_bg_line_width, 2 * density));
        mPaint.setColor(a.getColor(R.styleable.play_view_play_line_color, Color.WHITE));
        mPaint.setStrokeWidth(a.getDimension(R.styleable.play_view_play_line_width, 3 * density));
        a.recycle();
        mBgPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void play() {
        animateTo(1f);
    }

    public void pause() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        // Any running animation is cancelled first so that two animators never write mProgress at
        // once. A reversal midway then starts from the current value, so the icon does not jump,
        // though the reversal still takes the full duration.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Returns without animating when the icon is already at the target, so repeated play or
        // pause calls do nothing.
        if (mProgress == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the ring's stroke. For example, a 100px square with a 4px
        // ring gives cx 50 and radius 46, so half is 23 and the icon spans 27 to 73 on both axes.
        float radius = Math.min(cx, cy) - mBgPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, mBgPaint);
        float half = radius / 2f;
        float l = cx - half, r = cx + half, t = cy - half, b = cy + half;
        float barWidth = half * 0.7f;
        float p = mProgress;
        mPath.reset();
        //左半：三角左半 → 左竖线
        mPath.moveTo(l, t);
        // At p 0 this is the triangle's left part, ending at the centre line. At p 1 it is a
        // full-height bar from l to l + barWidth, which is 27 to 43.1 when half is 23.
        mPath.lineTo(lerp(cx, l + barWidth, p), lerp(t + half / 2, t, p));
        mPath.lineTo(lerp(cx, l + barWidth, p), lerp(b - half / 2, b, p));
        mPath.lineTo(l, b);
        mPath.close();
        //右半：三角尖 → 右竖线
        mPath.moveTo(lerp(cx, r - barWidth, p), lerp(t + half / 2, t, p));
        // This shape narrows to the triangle's tip at (r, cy) when p is 0 and widens to a bar from
        // r - barWidth to r when p is 1.
        mPath.lineTo(r, lerp(cy, t, p));
        mPath.lineTo(r, lerp(cy, b, p));
        mPath.lineTo(lerp(cx, r - barWidth, p), lerp(b - half / 2, b, p));
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
