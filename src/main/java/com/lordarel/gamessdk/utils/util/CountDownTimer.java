/*
 * Subclass of the platform countdown timer that adds nothing; subclasses still supply onTick and
 * onFinish.
 */
package com.lordarel.gamessdk.utils.util;

/**
 * 倒计时：即系统的 android.os.CountDownTimer
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
