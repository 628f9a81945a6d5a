/*
 * Drives a verification-code button from a CountDownTimer. Each tick disables the TextView and
 * shows the remaining seconds. On finish it restores the label, re-enables the view and sends a
 * Message with arg1 = 3 to the supplied handler.
 */
package com.quabetor.ycgj.component.commonutils;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private Handler handler;
	private Activity mActivity;
	private TextView btn;

	/**
	 * 
	 * @description 计时器
	 * @param mActivity
	 * @param millisInFuture    总时长
	 * @param countDownInterval 计时的间隔
	 * @param btn               倒计时显示控件
	 * @param handler			计时结束时回调handler进行操作，主线程
	 */
	public TimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval, TextView btn, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		this.btn = btn;
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setText(millisUntilFinished / 1000 + " s");
		Spannable span = new SpannableString(btn.getText().toString());
		// Colors the first two characters white, e.g. 59400 ms becomes "59 s" with "59" colored;
		// for single-digit values the span covers the digit and the space.
		span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(span);
		btn.setBackgroundResource(R.color.color_DDDDDD);
	}

	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setEnabled(true);
		btn.setBackgroundResource(R.color.color_F85050);
		Message message = new Message();
		message.arg1 = 3;
		handler.sendMessage(message);
	}

}
