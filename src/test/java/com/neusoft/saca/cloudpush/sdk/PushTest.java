package com.neusoft.saca.cloudpush.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import push.PushServer;

/** Starts the push stand-in and the SDK as a host app does, and waits until the device is registered and connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PushTest {
	protected static final String APP_KEY = "demo-app";
	protected static final String SDK = "com.neusoft.saca.cloudpush.sdk.";
	protected PushServer server;
	protected Application app;
	protected ServiceController<CloudPushManager> manager;
	/**
	 * The first startCommand uses 1, and start() increments before each later call, so every
	 * command gets a new id.
	 */
	private int startId = 1;

	@Before
	public void startPush() throws Exception {
		// the SDK keeps its database and paths in statics, and each test has new directories
		reset(CloudPushDatabaseManager.class, "cpDbMgr", null);
		reset(PathUtil.class, "storageDir", null);
		reset(PathUtil.class, "sdkPathDir", "");
		app = RuntimeEnvironment.getApplication();
		server = new PushServer(0);
		// Robolectric does not create a service on bindService, so the binder of a created
		// CloudPushService is registered for its component.
		CloudPushService service = Robolectric.buildService(CloudPushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPushService.class), service.onBind(null));
		// The first command passes the app key and control URL, as a host app's startService
		// would.
		manager = Robolectric.buildService(CloudPushManager.class, pushIntent()).create().startCommand(0, startId);
		// Every test starts with the device registered and online.
		await(() -> last(SDK + "REGISTRATION") != null && server.device(APP_KEY).online());
		// Clearing the services started during setup leaves startNextService with only the ones
		// started by the test itself.
		shadowOf(app).clearStartedServices();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void reset(Class<?> c, String name, Object value) throws Exception {
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected Intent pushIntent() {
		return new Intent(app, CloudPushManager.class).putExtra("APPKEY", APP_KEY).putExtra("CONTROL_URL", server.controlUrl());
	}

	/** Hands the intent to CloudPushManager, as Android does for startService. */
	protected void start(Intent intent) {
		manager.withIntent(intent).startCommand(0, ++startId);
	}

	/** Hands the last intent that the SDK passed to startService to CloudPushManager. */
	protected void startNextService() {
		// Each call removes one intent from Robolectric's list, and assertNotNull fails the test
		// when that list is empty.
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		start(intent);
	}

	protected CloudPushMessage message(String id, int type, String title, String content) {
		CloudPushMessage m = new CloudPushMessage();
		m.setMessageId(id);
		m.setAppKey(APP_KEY);
		m.setType(type);
		m.setTitle(title);
		m.setContent(content);
		return m;
	}

	/** The broadcasts of this action so far. */
	protected List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	/** The last broadcast of this action, or null. */
	protected Intent last(String action) {
		List<Intent> found = broadcasts(action);
		// Broadcasts are kept in the order they were sent, so the last match is the newest.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** The scheduled alarm that broadcasts this action, or null. */
	protected ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// Alarms are matched by the action of their PendingIntent's saved intent, and the
			// first match is returned.
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Tasks posted to the main looper run only when it is idled; without this, callbacks
			// would never arrive.
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out");
			}
			// The pause gives background threads time to progress between checks.
			Thread.sleep(20);
		}
	}
}
