/*
 * Drives the gesture lock screens under Robolectric against a CampusServer that is started before
 * and stopped after each test, with user 2016001 set on the application. Each test checks the lock
 * state in up to three places: the imagelock shared preferences (imagelockstate as open or close,
 * imagelockpwd as comma-joined grid indices), the record GestureService reads back from the
 * server, and the drawable the switch shows. Patterns are entered as synthetic touch events by
 * draw(). The login test checks that the server's pattern is restored locally and never appears in
 * the log.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import campus.CampusServer;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.gesture.GestureInfo;
import com.neusoft.edu.api.gesture.GestureService;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.Screens;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.ImageLockSettingActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.ImageLockSwitchActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Gesture lock against the campus stand-in, signed in as 2016001 (lock off there). */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	private CampusServer server;
	private MyApplication app;
	private SharedPreferences lock;

	@Before
	public void start() {
		server = CampusServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		User user = new User();
		user.uid = "2016001";
		app.setUser(user);
		// This is the same preference file the screens are expected to write. The tests read it
		// directly and preset it with commit(), so the values are on disk before an activity is
		// built.
		lock = app.getSharedPreferences("imagelock", Context.MODE_PRIVATE);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Draws through the given points of the 3×3 grid and lifts the finger. */
	private static void draw(Activity a, int... points) {
		View v = a.findViewById(R.id.gesture_lock_view);
		for (int i = 0; i < points.length; i++) {
			// Grid index p maps to column p % 3 and row p / 3, and the touch lands at the centre
			// of that cell. For point 5 that is column 2, row 1, so x = width * 5 / 6 and y =
			// height * 3 / 6.
			float x = v.getWidth() * (points[i] % 3 * 2 + 1) / 6f, y = v.getHeight() * (points[i] / 3 * 2 + 1) / 6f;
			// The first point starts the stroke with ACTION_DOWN and later points extend it with
			// ACTION_MOVE. The ACTION_UP after the loop ends the drawing.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String tip(Activity a) {
		return ((TextView) a.findViewById(R.id.gesture_tip)).getText().toString();
	}

	private GestureInfo onServer(String uid) throws Exception {
		return new GestureService(NeusoftConnection.getInstance(app)).showHandPassWordInfo(uid);
	}

	private static int switchImage(Activity a) {
		return Screens.switchShows(a.findViewById(R.id.btn_is_open_image_lock));
	}

	@Test
	public void switchOnSetsPatternDrawnTwice() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
		assertEquals(R.drawable.often_close, switchImage(settings));
		settings.findViewById(R.id.btn_is_open_image_lock).performClick();
		// Clicking the closed switch is expected to start GestureEditActivity; Screens.open hands
		// back that started screen.
		GestureEditActivity edit = (GestureEditActivity) Screens.open(settings);
		draw(edit, 0, 1, 2, 5);
		// A second drawing that differs from the first must show gesture_not_same. The two
		// matching drawings that follow are what save the pattern.
		draw(edit, 0, 4, 8);
		assertEquals(edit.getString(R.string.gesture_not_same), tip(edit));
		draw(edit, 0, 1, 2, 5);
		draw(edit, 0, 1, 2, 5);
		// The pattern is saved asynchronously, so the test waits for the edit screen to finish
		// before reading the preferences and the server.
		Screens.waitFor(edit::isFinishing);
		assertEquals("open", lock.getString("imagelockstate", ""));
		assertEquals("0,1,2,5", lock.getString("imagelockpwd", ""));
		assertEquals("1", onServer("2016001").IS_OPEN_HPW);
		assertEquals("0,1,2,5", onServer("2016001").HAND_PASSWORD);
		assertEquals(R.drawable.often_open, switchImage(settings));
	}

	@Test
	public void switchOffClosesLock() throws Exception {
		// The server and the local preferences are preset to open with pattern 0,3,6, so the
		// settings screen opens with the switch on.
		new GestureService(NeusoftConnection.getInstance(app)).setHandPassWord("2016001", "0,3,6", "1");
		lock.edit().putString("imagelockstate", "open").putString("imagelockpwd", "0,3,6").commit();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
		assertEquals(R.drawable.often_open, switchImage(settings));
		settings.findViewById(R.id.btn_is_open_image_lock).performClick();
		// Switching off opens no screen, so the test waits for the preference itself to change to
		// close.
		Screens.waitFor(() -> "close".equals(lock.getString("imagelockstate", "")));
		assertEquals("0", onServer("2016001").IS_OPEN_HPW);
		assertEquals(R.drawable.often_close, switchImage(settings));
	}

	@Test
	public void verifyRefusesWrongPatternThenSetsNewOne() throws Exception {
		lock.edit().putString("imagelockstate", "open").putString("imagelockpwd", "0,3,6").commit();
		Intent intent = new Intent(app, GestureVerifyActivity.class).putExtra("from", "SettingView");
		GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, intent).setup().visible().get();
		// 0,3,7 differs from the stored 0,3,6 only in its last point and must be refused with
		// gesture_wrong. The correct pattern then switches the tip to gesture_draw, asking for a
		// new pattern to be drawn twice.
		draw(verify, 0, 3, 7);
		assertEquals(verify.getString(R.string.gesture_wrong), tip(verify));
		draw(verify, 0, 3, 6);
		assertEquals(verify.getString(R.string.gesture_draw), tip(verify));
		draw(verify, 2, 4, 6);
		draw(verify, 2, 4, 6);
		Screens.waitFor(verify::isFinishing);
		assertEquals("2,4,6", lock.getString("imagelockpwd", ""));
		assertEquals("2,4,6", onServer("2016001").HAND_PASSWORD);
	}

	@Test
	public void loginBringsServerStateBack() {
		BeforeLoginActivity login = Robolectric.buildActivity(BeforeLoginActivity.class).setup().visible().get();
		((TextView) login.findViewById(R.id.login_txt_username)).setText("001067");
		((TextView) login.findViewById(R.id.login_txt_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// After logging in as 001067, the test expects the server's pattern 0,1,2,5,8 to be copied
		// into the local preferences with the state open.
		Screens.waitFor(() -> "0,1,2,5,8".equals(lock.getString("imagelockpwd", "")));
		assertEquals("open", lock.getString("imagelockstate", ""));
		// No log message may contain the pattern text.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("0,1,2,5,8")));
	}

	@Test
	public void localSwitchScreenOpensSettingScreen() {
		ImageLockSwitchActivity sw = Robolectric.buildActivity(ImageLockSwitchActivity.class).setup().visible().get();
		View modify = sw.findViewById(R.id.btn_modify_image_lock);
		// The modify button stays invisible while the local switch is off and becomes visible once
		// it is turned on.
		assertEquals(View.INVISIBLE, modify.getVisibility());
		assertEquals(R.drawable.often_close, switchImage(sw));
		sw.findViewById(R.id.btn_is_open_image_lock).performClick();
		assertEquals(View.VISIBLE, modify.getVisibility());
		assertEquals(R.drawable.often_open, switchImage(sw));
		modify.performClick();
		// The modify button finishes the switch screen and starts ImageLockSettingActivity, which
		// is identified by its visible text.
		assertTrue(sw.isFinishing());
		Activity next = Screens.open(sw);
		assertTrue(next instanceof ImageLockSettingActivity);
		assertTrue(Screens.text(next.getWindow().getDecorView()).contains("设置手势密码"));
	}
}
