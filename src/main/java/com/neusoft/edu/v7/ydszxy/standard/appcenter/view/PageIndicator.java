/*
 * Draws mMaxPage dots centred in the view, with mPage dark and the rest light; each setter
 * redraws.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示器（圆点）
 */
public class PageIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mMaxPage, mPage;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 3 dp radius converted to pixels, so dot spacing and height scale with screen density.
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setMaxPage(int maxPage) {
		mMaxPage = maxPage;
		invalidate();
	}

	public void setPage(int page) {
		mPage = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to four radii, the diameter of two dots, unless the parent fixes or caps
		// it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = mRadius * 4;
		// Dots are four radii apart. With a radius of 6 px, 3 pages and a 100 px width, the first
		// centre is at (100 − 48)/2 = 26, then 50 and 74.
		float x = (getWidth() - step * (mMaxPage - 1)) / 2;
		for (int i = 0; i < mMaxPage; i++) {
			mPaint.setColor(i == mPage ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
