/*
 * Drives NewHomeActivity against a CampusServer started fresh for each test, with a user placed on
 * MyApplication before the activity is built. Data arrives on background tasks, so tests poll with
 * Screens.waitFor, which idles the main looper until a view shows the expected value. Clicks are
 * checked through the intents they start. Tests that need other server answers edit server.data()
 * and build a fresh activity, since the one from start() has already loaded.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import campus.CampusServer;

import com.google.gson.JsonElement;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NoticeCenterListActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.PersonalInfoActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.WebDetailActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.AppCenterGridView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as login opens it: dashboard, app centre, message centre, web pages, personal info. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Every expected URL is built on this, and assertions compare whole strings, so it has to
	 * match the address the app's pages come from.
	 */
	private static final String BASE = "http://127.0.0.1:18080";
	private CampusServer server;
	private NewHomeActivity home;

	@Before
	public void start() {
		server = CampusServer.start();
		User user = new User();
		user.uid = "2016001";
		user.uname = "张伟";
		user.UNIT_NAME = "计算机科学与工程学院";
		((MyApplication) RuntimeEnvironment.getApplication()).setUser(user);
		// The user is set first so screens showing the logged-in user find it; visible() attaches
		// the window so views lay out and take clicks.
		home = Robolectric.buildActivity(NewHomeActivity.class).setup().visible().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String next(String extra) {
		// Removes the intent from the shadow's queue, so each call checks the next start; with
		// none queued this throws. Short class names are relative to the package, hence the
		// leading dot in expected values.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
	}

	@Test
	public void startOffersTheNewVersion() {
		// On the unchanged server data the first launch already shows the update dialog.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
		assertEquals(home.getString(R.string.update_yes_no_dialog_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_title)).getText().toString());
		// Clears the latest dialog so the second wait can only pass on a new one.
		ShadowDialog.reset();
		// Installed 1.9.9 against server 1.10 must still count as an update: compared part by
		// part, 10 beats 9, whereas a plain string compare would rank "1.10" lower.
		server.data().getAsJsonObject("version").addProperty("VERSION", "1.10");
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.9.9";
		Robolectric.buildActivity(NewHomeActivity.class).setup().visible();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
	}

	@Test
	public void dashboardIsFilledAndItsItemsOpenPages() {
		TextView todo = home.findViewById(R.id.blz_text);
		// The to-do count reaching 5 marks that dashboard data has loaded; the other counters and
		// lists are read after it.
		Screens.waitFor(() -> todo.getText().toString().equals("5"));
		assertEquals("2 12", ((TextView) home.findViewById(R.id.dsp_text)).getText() + " " + ((TextView) home.findViewById(R.id.ybl_text)).getText());
		String text = Screens.text(home.findViewById(R.id.home_content));
		assertTrue(text, text.contains("关于期末考试安排的紧急通知") && text.contains("数据结构") && text.contains("成绩查询") && text.contains("更多"));
		PullToRefreshView refresh = home.findViewById(R.id.fresh_list_refresh_view);
		long t = SystemClock.uptimeMillis();
		// A DOWN at y 0 and an UP at y 400 with no MOVE between act as a pull that starts a
		// refresh, so the header text shows at once and goes when the reload ends.
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
		assertTrue(Screens.text(refresh).contains("下拉刷新"));
		Screens.waitFor(() -> !Screens.text(refresh).contains("下拉刷新"));
		home.findViewById(R.id.blz_ll).performClick();
		assertEquals(".ui.WebDetailActivity " + BASE + "/web/db.html", next("url"));
		ListView notices = home.findViewById(R.id.jinji_listview);
		// performItemClick calls the listener with a null row view, so the handler works from
		// position alone.
		notices.performItemClick(null, 0, 0);
		assertEquals(".ui.WebDetailActivity " + BASE + "/web/qmks.html", next("url"));
		android.widget.AdapterView<?> ads = home.findViewById(R.id.ad_card_flipper);
		// Position 1 of the ad flipper opens the same page the library tab loads.
		ads.performItemClick(null, 1, 1);
		assertEquals(".ui.WebDetailActivity " + BASE + "/web/tsg.html", next("url"));
	}

	@Test
	public void dashboardWithAllAdsWithdrawnIsFilled() {
		// With every ad marked invalid, a new activity still fills the dashboard and the flipper
		// keeps one entry rather than none.
		for (JsonElement ad : server.data().getAsJsonObject("home").getAsJsonArray("advertise")) {
			ad.getAsJsonObject().addProperty("IS_VALID", "0");
		}
		NewHomeActivity fresh = Robolectric.buildActivity(NewHomeActivity.class).setup().visible().get();
		TextView todo = fresh.findViewById(R.id.blz_text);
		Screens.waitFor(() -> todo.getText().toString().equals("5"));
		String text = Screens.text(fresh.findViewById(R.id.home_content));
		assertTrue(text, text.contains("关于期末考试安排的紧急通知") && text.contains("数据结构") && text.contains("成绩查询"));
		assertEquals(1, ((android.widget.AdapterView<?>) fresh.findViewById(R.id.ad_card_flipper)).getAdapter().getCount());
	}

	@Test
	public void moreAppsOpensTheAppCentreWhoseAppsOpenTheirPages() {
		GridView shortcuts = home.findViewById(R.id.gridView1);
		// Three shortcut cells load; the last, position 2, swaps an AppCenterGridView into
		// home_content as its first child.
		Screens.waitFor(() -> shortcuts.getAdapter().getCount() == 3);
		shortcuts.performItemClick(null, 2, 2);
		View tab = ((android.view.ViewGroup) home.findViewById(R.id.home_content)).getChildAt(0);
		assertTrue(tab instanceof AppCenterGridView);
		GridView apps = tab.findViewById(R.id.gridView1);
		// The app centre's fourth app, position 3, opens WebDetailActivity; the check reads its
		// name extra instead of a URL.
		Screens.waitFor(() -> apps.getAdapter().getCount() == 4);
		apps.performItemClick(null, 3, 3);
		assertEquals(".ui.WebDetailActivity 校园一卡通", next("name"));
	}

	@Test
	public void aCategoryPagesItsMessages() {
		home.findViewById(R.id.tab_notice).performClick();
		ListView categories = home.findViewById(R.id.fresh_list_view);
		Screens.waitFor(() -> categories.getAdapter().getCount() == 3);
		// Screens.text writes one line per TextView, so the first category row starts with its
		// name and then its count, 12.
		assertTrue(Screens.text(categories.getAdapter().getView(0, null, categories)).startsWith("应用消息\n12\n"));
		categories.performItemClick(null, 0, 0);
		NoticeCenterListActivity list = (NoticeCenterListActivity) Screens.open(home);
		ListView messages = list.findViewById(R.id.fresh_list_view);
		Screens.waitFor(() -> messages.getAdapter().getCount() == 10);
		// Selecting the tenth row and idling scrolls to the bottom, where the upward drag, DOWN at
		// 400 and UP at 0, loads the next page: 10 rows become 13, the last at index 12.
		messages.setSelection(9);
		shadowOf(getMainLooper()).idle();
		PullToRefreshView refresh = list.findViewById(R.id.fresh_list_refresh_view);
		long t = SystemClock.uptimeMillis();
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 400, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		Screens.waitFor(() -> messages.getAdapter().getCount() == 13);
		assertTrue(Screens.text(messages.getAdapter().getView(12, null, messages)).startsWith("新生报到须知\n"));
	}

	@Test
	public void webPagesCarryTheUserStepBackAndRefreshTheCalendar() throws Exception {
		TextView todo = home.findViewById(R.id.blz_text);
		Screens.waitFor(() -> todo.getText().toString().equals("5"));
		home.findViewById(R.id.cal_more_text).performClick();
		WebDetailActivity page = (WebDetailActivity) Screens.open(home);
		WebView web = page.findViewById(R.id.webview);
		// The page loads with two headers: a fixed source value and id_number equal to the uid
		// passed through DESCoderUtils.desEncode.
		assertEquals(BASE + "/web/rc.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("neumobile", shadowOf(web).getLastAdditionalHttpHeaders().get("source"));
		assertEquals(DESCoderUtils.desEncode("2016001"), shadowOf(web).getLastAdditionalHttpHeaders().get("id_number"));
		// The shadow WebView keeps no real history, so entries are pushed by hand before
		// navigation and back are tried.
		shadowOf(web).pushEntryToHistory(BASE + "/web/rc.html");
		// A URL on BASE loads inside the WebView; one on another host leaves the last loaded URL
		// unchanged and goes to a started activity instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/web/db.html");
		assertEquals(BASE + "/web/db.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/news.html");
		assertEquals(BASE + "/web/db.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://example.com/news.html", shadowOf(page).getNextStartedActivity().getDataString());
		shadowOf(web).pushEntryToHistory(BASE + "/web/db.html");
		// With history present, back calls goBack once instead of closing the page, and the close
		// button shows.
		page.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		TextView close = page.findViewById(R.id.title_close);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(page.isFinishing());
		// refreshCalendarList sets the page's result; blanking the to-do text makes the wait below
		// prove the home reloads once that result arrives with its original request intent.
		page.refreshCalendarList();
		todo.setText("");
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(page).getResultCode(), null);
		Screens.waitFor(() -> todo.getText().toString().equals("5"));
		home.findViewById(R.id.tab_web).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(BASE + "/web/tzgg.html", shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
		home.findViewById(R.id.tab_library).performClick();
		shadowOf(getMainLooper()).idle();
		WebView tab = home.findViewById(R.id.webview);
		assertEquals(BASE + "/web/tsg.html", shadowOf(tab).getLastLoadedUrl());
		// A dial: link becomes an ACTION_DIAL start from the home activity.
		shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, "dial:021-12345678");
		assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
		shadowOf(tab).pushEntryToHistory(BASE + "/web/tsg.html");
		shadowOf(tab).pushEntryToHistory(BASE + "/web/kcb.html");
		// Back on home with two entries in the tab's history goes back in that WebView once.
		home.onBackPressed();
		assertEquals(1, shadowOf(tab).getGoBackInvocations());
	}

	@Test
	public void personalInfoShowsTheLoggedInUser() {
		home.findViewById(R.id.scan_btn).performClick();
		PersonalInfoActivity info = (PersonalInfoActivity) Screens.open(home);
		String text = Screens.text(info.getWindow().getDecorView());
		// start() sets uid, name and unit only, so the category line holds just its label.
		assertTrue(text, text.contains("姓名：张伟\n学工号：2016001\n单位：计算机科学与工程学院\n类别：\n"));
	}
}
