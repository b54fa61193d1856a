/*
 * Sets a gesture lock pattern by having the user draw it twice. The first drawing is remembered,
 * and a matching second one is sent to the server through GestureSetStateTask. On success,
 * do_setGestureState marks the lock as open and stores the pattern in the "imagelock" preferences.
 * A mismatch or a failed request clears the first drawing, so the user starts over.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GestureSetStateTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

/**
 * 设置手势密码：绘制两次，一致后提交服务器
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnPatternListener {
	protected TextView txt_tip;
	/** 第一次绘制的手势 */
	private String mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		txt_tip = (TextView) findViewById(R.id.gesture_tip);
		txt_tip.setText(R.string.gesture_draw);
		((GestureLockView) findViewById(R.id.gesture_lock_view)).setOnPatternListener(this);
	}

	@Override
	public void onPattern(String pattern) {
		// A null value means the screen is waiting for the first drawing.
		if (mFirstPattern == null) {
			mFirstPattern = pattern;
			txt_tip.setText(R.string.gesture_draw_again);
		} else if (mFirstPattern.equals(pattern)) {
			GestureSetStateTask gss = new GestureSetStateTask();
			gss.execute(this, null, getCurrentUser().uid, 1, pattern);
			// The dialog stays up until do_setGestureState closes it.
			showProgressDialog();
		} else {
			mFirstPattern = null;
			txt_tip.setText(R.string.gesture_not_same);
		}
	}

	public void do_setGestureState(boolean isOk, String mResult) {
		closeProgressDialog();
		// Success needs a non-empty result string; null or "" counts as failure.
		if (isOk && mResult != null && !mResult.equals("")) {
			saveOpenImageLockState("open");
			// mFirstPattern is stored here; it equals the confirmed second drawing.
			getSharedPreferences("imagelock", MODE_PRIVATE).edit().putString("imagelockpwd", mFirstPattern).commit();
			finish();
		} else {
			mFirstPattern = null;
			txt_tip.setText(R.string.gesture_draw);
			Toast.makeText(this, R.string.gesture_set_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
