package com.quabetor.ycgj.affairs.utils;

import android.os.CountDownTimer;

/**
 * 全局唯一的倒计时（获取验证码按钮），start 会取消上一个倒计时
 */
public class TimerUtil {
    private static CountDownTimer countDownTimer;

    public static void start(long millisInFuture, long countDownInterval, final OnTimerCallBack callBack) {
        stop();
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callBack.timerCallBack(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                callBack.timerStop();
            }
        };
        countDownTimer.start();
    }

    public static void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnTimerCallBack {
        void timerCallBack(long millisUntilFinished);

        void timerStop();
    }
}
