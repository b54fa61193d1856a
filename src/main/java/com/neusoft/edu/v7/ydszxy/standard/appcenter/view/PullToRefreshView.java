/*
 * Vertical container that places its single inflated child between a hidden header label and a
 * footer label. It intercepts a drag once the drag passes the touch slop while the child is
 * already scrolled to the matching edge. On release past 50 dp it calls the header or footer
 * listener. mRefreshing blocks further pulls until the owner calls the matching complete method.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器，包含一个列表或滚动子视图
 */
public class PullToRefreshView extends LinearLayout {
	private TextView mHeaderView, mFooterView;
	private View mContentView;
	private final int mTouchSlop;
	private final float mRefreshDistance;
	private float mDownY;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = 50 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Must run before the labels are added, while the inflated content is still child 0. Zero
		// height with weight 1 lets it fill the space between the labels.
		mContentView = getChildAt(0);
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mHeaderView = newTextView("下拉刷新");
		mHeaderView.setVisibility(View.GONE);
		addView(mHeaderView, 0);
		mFooterView = newTextView("加载更多");
		addView(mFooterView);
	}

	private TextView newTextView(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, mTouchSlop, 0, mTouchSlop);
		return view;
	}

	private boolean isPullDown(float dy, float distance) {
		// canScrollVertically(-1) is false when the content is at its top, so the drag counts as a
		// pull rather than a scroll.
		return dy > distance && !mContentView.canScrollVertically(-1);
	}

	private boolean isPullUp(float dy, float distance) {
		return dy < -distance && !mContentView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded here because, once intercepted, the rest of the gesture goes only to
			// onTouchEvent, which measures travel from this point.
			mDownY = ev.getY();
			return false;
		}
		float dy = ev.getY() - mDownY;
		return !mRefreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (isPullDown(dy, mTouchSlop) || isPullUp(dy, mTouchSlop));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the press; returning true keeps the rest of the gesture
			// coming here.
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (mRefreshing) {
				break;
			}
			// For example, at density 2 the release needs more than 100 px of downward travel from
			// the press.
			if (isPullDown(dy, mRefreshDistance) && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				mHeaderView.setVisibility(View.VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (isPullUp(dy, mRefreshDistance) && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
			break;
		}
		return true;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		// Unlike the header, the footer label is not hidden here; its visibility is left to
		// setFooterViewVisibility.
		mRefreshing = false;
	}

	public void setFooterViewVisibility(int visibility) {
		mFooterView.setVisibility(visibility);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
