/*
 * Checks each settings job from both places it can be reached: SettingActivity, opened by the home
 * screen's setting icon, and the settings tab of NewHomeActivity. The jobs are avatar upload,
 * password change, push switch, about page, version update, app package download and logout. Each
 * test starts a CampusServer and sets user 2016001 with type and sex names. The server's base URL
 * is read once so served files can be fetched and compared byte for byte. Activity results are
 * handed back with receiveResult because Robolectric does not deliver them between screens, and
 * confirmation dialogs are answered by yes().
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.settings;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.Screens;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.appDownload.AppDownloadFailChooseActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.appDownload.AppDownloadService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.DownloadFailChooseActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.UpdateService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import campus.CampusServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings jobs, from SettingActivity and from the settings tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private CampusServer server;
	private MyApplication app;
	private String base;

	@Before
	public void saveUser() {
		server = CampusServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// This is used both to build absolute URLs in fetch() and to strip the prefix from the
		// avatar URL.
		base = NeusoftConnection.getInstance(app).baseUrl;
		User user = new User();
		user.uid = "2016001";
		user.USER_UID = "u2016001";
		user.uname = "张伟";
		// The type and sex names are set so the logout test can check that they are removed from
		// the default preferences.
		user.TYPE_NAME = "学生";
		user.SEX_NAME = "男";
		app.setUser(user);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private NewHomeActivity home() {
		return Robolectric.buildActivity(NewHomeActivity.class).setup().visible().get();
	}

	private NewHomeActivity tab() {
		NewHomeActivity home = home();
		// After switching to the settings tab, the home screen itself hosts the same button ids as
		// SettingActivity, so every helper below works on either host.
		home.findViewById(R.id.tab_setting).performClick();
		return home;
	}

	/** SettingActivity as the home screen opens it, for result 10010. */
	private SettingActivity settings(NewHomeActivity home) {
		home.findViewById(R.id.setting_iv).performClick();
		return (SettingActivity) Screens.open(home);
	}

	private static void yes() {
		// This confirms the latest dialog. In these dialogs the confirming action is the view with
		// id base_dialog_negative.
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_negative).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private Notification notification(int id, String title) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted from download threads, so the helper polls until one with this
		// id has the expected title. String.valueOf turns a missing title into "null", which never
		// matches.
		Screens.waitFor(() -> shadowOf(nm).getNotification(id) != null
				&& title.equals(String.valueOf(shadowOf(nm).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE))));
		return shadowOf(nm).getNotification(id);
	}

	private byte[] fetch(String path) throws IOException {
		return new URL(base + path).openStream().readAllBytes();
	}

	/** Album pick (1004), then crop (1003) answering {@code cropped}. */
	private void pickAndCrop(Activity host, Intent cropped) throws IOException {
		host.findViewById(R.id.btn_edit_personal).performClick();
		// The edit button opens a pop-up window on the application, and its local album button
		// starts the album pick.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn__localalbum).performClick();
		File pic = new File(app.getFilesDir(), "pic.png");
		// This writes a real 3-byte file so the returned Uri points at existing data.
		Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
		ShadowActivity shadow = shadowOf(host);
		// Each getNextStartedActivity call takes one started intent in order: first the album
		// pick, answered with the file Uri, then the crop request it triggers, answered with
		// cropped.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, cropped);
	}

	/** Album pick, crop, upload: the answer's avatar_s_path is kept and served. */
	private void pickCropAndUpload(Activity host) throws IOException {
		// A 300×300 bitmap in the data extra stands for a successful crop.
		pickAndCrop(host, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		Screens.waitFor(() -> "照片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String upix = app.getCurrentUser().upix;
		// The stored upix must be a URL under the server's avatar prefix for this user. Stripping
		// base gives the path that fetch() downloads to prove the file is served.
		assertTrue(upix, upix.startsWith(base + "/files/avatar_2016001_"));
		assertTrue(fetch(upix.substring(base.length())).length > 0);
	}

	@Test
	public void avatarFromSettingActivity() throws IOException {
		pickCropAndUpload(settings(home()));
	}

	@Test
	public void avatarFromSettingsTab() throws IOException {
		pickCropAndUpload(tab());
	}

	@Test
	public void cropWithoutPictureIsNotUploaded() throws IOException {
		// Both hosts are checked in turn. A crop answer with no data extra must end in the failure
		// toast without uploading.
		for (Activity host : new Activity[] { settings(home()), tab() }) {
			pickAndCrop(host, new Intent());
			assertEquals("照片上传失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void photoTakenWhileSettingsWereRecreatedIsCropped() {
		// External storage is reported as mounted so the take-photo button starts the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup().visible();
		settings.get().findViewById(R.id.btn_edit_personal).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn__takephoto).performClick();
		// This is the output Uri the camera was told to write to, remembered before the screen is
		// recreated.
		Uri photo = shadowOf(settings.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Recreation replaces the activity instance. The result for request 1001 comes back with
		// null data, so the new instance must still know the photo Uri and pass it to the crop
		// request.
		settings.recreate();
		shadowOf(settings.get()).callOnActivityResult(1001, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(settings.get()).getNextStartedActivity().getData());
	}

	/** The password screen from {@code host}: unequal fields are refused, then the change; the host gets 10010. */
	private void changePassword(Activity host) {
		host.findViewById(R.id.btn_edit_password).performClick();
		Activity edit = Screens.open(host);
		type(edit, R.id.edit_old_pwd, "123456");
		// The confirm field is left empty on the first submit, so the mismatch toast must appear.
		type(edit, R.id.edit_new_pwd, "abc789");
		edit.findViewById(R.id.btn_submit_pwd).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_confirm_pwd, "abc789");
		edit.findViewById(R.id.btn_submit_pwd).performClick();
		Screens.waitFor(edit::isFinishing);
		// Robolectric does not route the finished screen's result, so it is passed to the host by
		// hand with the result code the edit screen set.
		shadowOf(host).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
	}

	@Test
	public void passwordChangedInSettingActivityIsNeededAtNextLogin() {
		NewHomeActivity home = home();
		SettingActivity settings = settings(home);
		changePassword(settings);
		assertTrue(settings.isFinishing());
		// SettingActivity finished with its result, and forwarding it to home is what clears the
		// signed-in user.
		shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
		assertNull(app.getUserBeforeLogin());

		Activity login = Screens.open(home);
		type(login, R.id.login_txt_username, "2016001");
		type(login, R.id.login_txt_pwd, "123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// The old password must now be refused. The test expects that refusal to show up as the
		// network_failed toast, after which the new password signs in.
		Screens.waitFor(() -> app.getString(R.string.network_failed).equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.login_txt_pwd, "abc789");
		login.findViewById(R.id.login_btn_login).performClick();
		Screens.waitFor(() -> app.getUserBeforeLogin() != null);
	}

	@Test
	public void passwordChangedInSettingsTabLogsOut() {
		NewHomeActivity home = tab();
		changePassword(home);
		// In the tab the change signs out at once and opens BeforeLoginActivity, with no result to
		// forward.
		assertNull(app.getUserBeforeLogin());
		assertTrue(Screens.open(home) instanceof BeforeLoginActivity);
	}

	/** Push off, then on: the agent follows, with the user's alias, and the choice is kept. */
	private PushAgent switchPush(Activity host) {
		PushAgent agent = PushAgent.getInstance(app);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		View tips = host.findViewById(R.id.btn_is_accept_tips);
		assertEquals(R.drawable.often_open, Screens.switchShows(tips));
		tips.performClick();
		// The preference is read with default true, so the check fails unless false was actually
		// stored. The check below reads it with default false for the same reason.
		assertFalse(agent.isEnabled() || prefs.getBoolean("isAcceptTips", true));
		assertEquals(R.drawable.often_close, Screens.switchShows(tips));
		tips.performClick();
		assertTrue(agent.isEnabled() && prefs.getBoolean("isAcceptTips", false));
		assertEquals(R.drawable.often_open, Screens.switchShows(tips));
		// Turning push back on must set the push agent's alias to the user id.
		assertEquals("2016001", agent.getAlias());
		return agent;
	}

	@Test
	public void pushSwitchInSettingActivity() {
		switchPush(settings(home()));
	}

	@Test
	public void pushSwitchInSettingsTabAndMessageShown() {
		PushAgent agent = switchPush(tab());
		UMessage msg = new UMessage();
		msg.title = "放假通知";
		msg.text = "元旦放假三天";
		// A custom after-open action with a type extra is expected to start an activity with the
		// url extra that the test checks for this type.
		msg.after_open = UMessage.GO_CUSTOM;
		msg.extra.put("type", "baidu");
		agent.deliver(msg);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
		// Inflating the RemoteViews is how the title and text shown in the custom
		// notification_view layout are read.
		View shown = n.contentView.apply(app, null);
		assertEquals("放假通知", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("元旦放假三天", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
		assertEquals("http://www.baidu.com", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
	}

	private void about(Activity host) {
		host.findViewById(R.id.btn_about).performClick();
		Activity web = Screens.open(host);
		// The about screen must load the license page bundled in the app's assets.
		assertEquals("file:///android_asset/license.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aboutFromSettingActivity() throws IOException {
		about(settings(home()));
		assertTrue(new String(app.getAssets().open("license.html").readAllBytes(), UTF_8).contains("数字校园"));
	}

	@Test
	public void aboutFromSettingsTab() {
		about(tab());
	}

	/** After a download result other apps may not write into the app's files folder. */
	private void filesDirIsNotOpenToOthers() throws IOException {
		// The check is against the files folder's POSIX permissions on the test machine.
		assertFalse(Files.getPosixFilePermissions(app.getFilesDir().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void updateFromSettingsTabIsDownloaded() throws IOException {
		NewHomeActivity home = tab();
		home.findViewById(R.id.btn_check_version).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
		yes();
		// The service is built by hand from the intent the dialog started, with flags 0 and start
		// id 1.
		Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		notification(2, app.getString(R.string.update_download_succeeded));
		// The saved file name is the version 1.1 followed by the served file name, and its bytes
		// must equal the file the server serves.
		assertArrayEquals(fetch("/files/appcenter_1.1.apk"), Files.readAllBytes(new File(app.getFilesDir(), "1.1appcenter_1.1.apk").toPath()));
		filesDirIsNotOpenToOthers();
	}

	@Test
	public void failedUpdateFromSettingActivityIsRetried() {
		SettingActivity settings = settings(home());
		settings.findViewById(R.id.btn_check_version).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
		// The server stops after the dialog appears but before it is confirmed, so the download
		// fails and posts the error notification.
		server.stop();
		yes();
		UpdateService service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		Notification failed = notification(2, app.getString(R.string.update_download_err));
		server = CampusServer.start();
		// The failure notification's content intent opens DownloadFailChooseActivity. Confirming
		// there starts the service again, and that intent is fed to the same instance with start
		// id 2.
		Robolectric.buildActivity(DownloadFailChooseActivity.class, shadowOf(failed.contentIntent).getSavedIntent()).setup();
		yes();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		notification(2, app.getString(R.string.update_download_succeeded));
	}

	@Test
	public void appPackageDownloadIsRetriedAndInstalled() throws IOException {
		server.stop();
		// The intent carries the download URL, file name, app JSON and uid extras, and the server
		// is already stopped so the first try fails.
		Intent intent = new Intent(AppDownloadService.APP_DOWNLOAD_UPDATES).putExtra("downloadUrl", base + "/files/ykt_2.0.apk")
				.putExtra("filename", "ykt_2.0.apk").putExtra("strAppJson", "{\"APP_ID\":\"a04\"}").putExtra("uid", "2016001");
		AppDownloadService service = Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1).get();
		Notification failed = notification(2, app.getString(R.string.update_download_err));
		server = CampusServer.start();
		Robolectric.buildActivity(AppDownloadFailChooseActivity.class, shadowOf(failed.contentIntent).getSavedIntent()).setup();
		yes();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		// Installing starts an activity from the application context once the retry finishes, so
		// the test waits for it.
		Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file's bytes must match the package the server serves.
		assertArrayEquals(fetch("/files/ykt_2.0.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		filesDirIsNotOpenToOthers();
	}

	@Test
	public void logoutFromSettingsTab() {
		NewHomeActivity home = tab();
		home.findViewById(R.id.btn_logout).performClick();
		yes();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertNull(app.getUserBeforeLogin());
		// Logout must clear the user and remove TYPE_NAME and SEX_NAME from the default
		// preferences.
		assertFalse(prefs.contains("TYPE_NAME") || prefs.contains("SEX_NAME"));
		assertTrue(home.isFinishing());
		assertTrue(Screens.open(home) instanceof BeforeLoginActivity);
	}

	@Test
	public void logoutFromSettingActivity() {
		NewHomeActivity home = home();
		SettingActivity settings = settings(home);
		settings.findViewById(R.id.btn_logout).performClick();
		yes();
		// Logout from SettingActivity only sets result 10010. The home screen clears the user once
		// that result is forwarded to it.
		assertEquals(10010, shadowOf(settings).getResultCode());
		shadowOf(home).receiveResult(settings.getIntent(), 10010, null);
		assertNull(app.getUserBeforeLogin());
		assertTrue(Screens.open(home) instanceof BeforeLoginActivity);
	}
}
