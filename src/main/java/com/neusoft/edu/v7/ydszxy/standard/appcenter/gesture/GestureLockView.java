package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3×3手势密码输入：手指划过的点的序号（0-8）连成的字符串即为密码
 */
public class GestureLockView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	private OnPatternListener mListener;
	private StringBuilder mPattern = new StringBuilder();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	private float centerX(int i) {
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float centerY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPattern.setLength(0);
			// 按下的点也要记录，继续执行
		case MotionEvent.ACTION_MOVE:
			float r = Math.min(getWidth(), getHeight()) / 9f;
			for (int i = 0; i < 9; i++) {
				if (Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < r
						&& mPattern.indexOf(String.valueOf(i)) < 0) {
					mPattern.append(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPattern.length() > 0 && mListener != null) {
				mListener.onPattern(mPattern.toString());
			}
			mPattern.setLength(0);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 18f;
		for (int i = 0; i < 9; i++) {
			mPaint.setColor(mPattern.indexOf(String.valueOf(i)) < 0 ? Color.GRAY : Color.BLUE);
			canvas.drawCircle(centerX(i), centerY(i), r, mPaint);
		}
		for (int i = 1; i < mPattern.length(); i++) {
			int a = mPattern.charAt(i - 1) - '0', b = mPattern.charAt(i) - '0';
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
		}
	}
}
