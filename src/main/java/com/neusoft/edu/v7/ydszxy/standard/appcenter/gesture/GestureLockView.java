/*
 * Touch-driven 3×3 pattern pad. A press clears the path. Each down or move event appends any dot
 * not yet in the path whose centre is within a ninth of the shorter side of the finger. Lifting
 * reports the joined indices to the listener and clears the path. onDraw paints dots in the path
 * blue and joins them with lines in order.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3手势密码输入：手指划过的点的序号（0-8）依次用逗号连成的字符串即为密码，如"0,1,2,5,8"
 */
public class GestureLockView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	private OnPatternListener mListener;
	private List<Integer> mPoints = new ArrayList<Integer>();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	private float centerX(int i) {
		// Dot centres sit at 1/6, 3/6 and 5/6 of each side; in a 600 px wide view, index 5 (column
		// 2) is at x = 500.
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float centerY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPoints.clear();
			// 按下的点也要记录，继续执行
		case MotionEvent.ACTION_MOVE:
			float r = Math.min(getWidth(), getHeight()) / 9f;
			for (int i = 0; i < 9; i++) {
				// A dot is added only once, so crossing it again does not repeat it in the
				// pattern.
				if (Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < r && !mPoints.contains(i)) {
					mPoints.add(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mPoints.isEmpty() && mListener != null) {
				mListener.onPattern(TextUtils.join(",", mPoints));
			}
			mPoints.clear();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 18f;
		for (int i = 0; i < 9; i++) {
			mPaint.setColor(mPoints.contains(i) ? Color.BLUE : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), r, mPaint);
		}
		for (int i = 1; i < mPoints.size(); i++) {
			int a = mPoints.get(i - 1), b = mPoints.get(i);
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
		}
	}
}
