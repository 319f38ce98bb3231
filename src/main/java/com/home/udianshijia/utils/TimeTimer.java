/*
 * Abstract CountDownTimer that only passes the total duration and the tick interval, both in
 * milliseconds, to its superclass.
 */
package com.home.udianshijia.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，子类实现 onTick / onFinish
 */
public abstract class TimeTimer extends CountDownTimer {

    public TimeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
