/*
 * Customises the home-screen banner Gallery so that each fling moves exactly one item: the fling
 * becomes a single directional key press instead of a velocity-based scroll. Long presses are
 * ignored.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 类描述： 自定义主页广告栏Gallery
 */
public class MainScreenAdvGallery extends Gallery {

    public MainScreenAdvGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When both events exist, velocity is ignored. A finger moving right (e2.x greater than e1.x)
     * sends KEYCODE_DPAD_LEFT, which shows the previous item. Anything else, including no
     * horizontal movement, sends RIGHT. Only when an event is missing does the normal fling run.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Log.d("PullToRefreshView", "onFling = " + e1 + " " + e2);
        Log.d("PullToRefreshView", "onFling = velocityX " + velocityX + " velocityY" + velocityY);

        if (e1 != null && e2 != null) {

            int keyCode;

            if (isScrollingLeftWithAction(e1, e2)) {
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            }
            else {
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            }

            onKeyDown(keyCode, null);
            return true;

        }

        return super.onFling(e1, e2, velocityX, velocityY);

    }

    private boolean isScrollingLeft(float x1, float x2) {
        return (x2 > x1) ? true : false;
    }

    private boolean isScrollingLeftWithAction(MotionEvent e1, MotionEvent e2) {
        return (e2.getX() > e1.getX()) ? true : false;
    }

    /**
     * Empty body, so a long press on a banner triggers nothing.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("PullToRefreshView", "1111onTouchEvent = ");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d("PullToRefreshView", "1111onInterceptTouchEvent = ");
        return super.onInterceptTouchEvent(event);
    }

}
