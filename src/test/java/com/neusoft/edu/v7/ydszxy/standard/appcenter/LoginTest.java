/*
 * Covers start-up, splash routing on whether a uid is stored in default SharedPreferences, the
 * login form's submit, empty-field check and code button, and the school page and map shown before
 * login. Each test runs against its own CampusServer, and screens are followed through the intents
 * they start.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.Splash;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import campus.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start-up, launch routing, login and the pages before login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The account and password the server accepts; any other password is refused.
	 */
	static final String UID = "2016001", PWD = "123456";
	private CampusServer server;

	@Before
	public void setUp() throws Exception {
		server = CampusServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fills both fields without submitting, leaving the action to each test.
	 */
	private BeforeLoginActivity loginScreen(String uid, String pwd) {
		BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().visible().get();
		((EditText) activity.findViewById(R.id.login_txt_username)).setText(uid);
		((EditText) activity.findViewById(R.id.login_txt_pwd)).setText(pwd);
		return activity;
	}

	@Test
	public void startUpMakesImageWorkersAndPushHandlers() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Both image workers must already exist once Robolectric has created the application.
		assertNotNull(app.getmImageWorker());
		assertNotNull(app.getmCardImageWorker());
		PushAgent agent = PushAgent.getInstance(app);
		// After enable, delivering a message makes the app post a notification whose content view
		// uses the notification_view layout.
		agent.enable(null);
		UMessage msg = new UMessage();
		msg.title = "通知";
		agent.deliver(msg);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(R.layout.notification_view, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
	}

	@Test
	public void splashWithoutUserOpensLogin() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().visible().get();
		// settle idles for a fixed stretch, since there is no condition to poll before the splash
		// moves on.
		Screens.settle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Running the splash stores isFirstRun false in the imagelock preferences.
		assertFalse(splash.getSharedPreferences("imagelock", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
	}

	@Test
	public void splashWithUserOpensHome() {
		// commit writes synchronously, so the splash built next sees the stored uid.
		prefs().edit().putString("uid", UID).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().visible().get();
		Screens.settle();
		assertEquals(NewHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void loginSavesUserAndOpensHome() {
		BeforeLoginActivity activity = loginScreen(UID, PWD);
		activity.findViewById(R.id.login_btn_login).performClick();
		// peek leaves the intent queued for the for-result read below.
		Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(NewHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(UID, prefs().getString("uid", null));
		// The uid is kept after login but no password entry is.
		assertFalse(prefs().contains("password"));
	}

	@Test
	public void wrongPasswordStaysWithNetworkFailed() {
		BeforeLoginActivity activity = loginScreen(UID, "wrong");
		activity.findViewById(R.id.login_btn_login).performClick();
		String failed = activity.getString(R.string.network_failed);
		// A refused password ends in the same network_failed toast, with no screen started and no
		// uid stored.
		Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(prefs().getString("uid", null));
	}

	@Test
	public void emptyAccountIsRefusedBeforeSending() {
		BeforeLoginActivity activity = loginScreen("", PWD);
		activity.findViewById(R.id.login_btn_login).performClick();
		// The empty account is refused without a server call, so a fixed settle is enough and the
		// toast text is the literal prompt.
		Screens.settle();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void getCodeStartsCountdownOnTheButton() {
		BeforeLoginActivity activity = loginScreen(UID, PWD);
		TextView button = activity.findViewById(R.id.login_btn_yzm);
		String before = button.getText().toString();
		button.performClick();
		// Any label change marks the countdown starting; the button stays disabled while it runs.
		Screens.waitFor(() -> !button.getText().toString().equals(before));
		assertFalse(button.isEnabled());
	}

	@Test
	public void schoolPageDialsAndMapNavigates() {
		BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().visible().get();
		activity.findViewById(R.id.before_login_tab_school).performClick();
		// Idling lets the school tab build its WebView and load the page.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = activity.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/school.html"));
		// The dial: link is turned into ACTION_DIAL with a tel: URI of the same number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dial:021-12345678");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-12345678", dial.getDataString());

		activity.findViewById(R.id.before_login_tab_map).performClick();
		MapView map = activity.findViewById(R.id.bmapView);
		// The map tab shows one marker, centres on its exact position at zoom 16, and its
		// navigation button starts a geo: URI.
		assertEquals(1, map.getMap().getOverlays().size());
		Marker campus = (Marker) map.getMap().getOverlays().get(0);
		assertEquals(campus.getPosition().latitude, map.getMap().getTarget().latitude, 0);
		assertEquals(campus.getPosition().longitude, map.getMap().getTarget().longitude, 0);
		assertEquals(16f, map.getMap().getZoom(), 0f);
		assertEquals(R.drawable.icon_gcoding, campus.getIcon().getResourceId());
		assertNotNull(activity.findViewById(R.id.location_popup_text));
		activity.findViewById(R.id.navigation_layout).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:"));
	}
}
