/*
 * Requires the pattern stored in the imagelock preferences before passing later patterns to
 * GestureEditActivity's onPattern, which sets the new one.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

import android.os.Bundle;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

/**
 * 验证原手势密码，正确后设置新手势密码
 */
public class GestureVerifyActivity extends GestureEditActivity {
	/**
	 * Stays true for the life of the activity, so one correct entry lets every later pattern
	 * through to the parent.
	 */
	private boolean isVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txt_tip.setText(R.string.gesture_verify);
	}

	@Override
	public void onPattern(String pattern) {
		if (isVerified) {
			super.onPattern(pattern);
		} else if (pattern.equals(getSharedPreferences("imagelock", MODE_PRIVATE).getString("imagelockpwd", ""))) {
			isVerified = true;
			txt_tip.setText(R.string.gesture_draw);
		} else {
			txt_tip.setText(R.string.gesture_wrong);
		}
	}
}
