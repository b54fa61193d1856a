/*
 * Turns a TextView into a countdown. Each tick disables it and shows the whole seconds left;
 * finishing restores the text captured at construction and re-enables it.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮倒计时：计时中不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private CharSequence mText;

	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView = textView;
		mText = textView.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setEnabled(false);
		// Integer division truncates, so 2999 ms left shows 2.
		mTextView.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		mTextView.setText(mText);
		mTextView.setEnabled(true);
	}
}
