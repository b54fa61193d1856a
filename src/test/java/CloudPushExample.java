/*
 * Runs the push SDK end to end under Robolectric: a receiver for MESSAGE_RECEIVED is registered,
 * CloudPushService's binder is registered for binding, and CloudPushManager is started with an app
 * key and the PushServer's control URL. Once the server lists that device online, one message is
 * sent and the receiver's extras are printed. Results reach the test through the main looper, so
 * every wait idles it between polls.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.neusoft.saca.cloudpush.sdk.CloudPushManager;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import push.PushServer;

/**
 * The push SDK's example: a host app starts CloudPushManager with its app key and the control URL,
 * the push stand-in sends one message, and the app's receiver prints what MESSAGE_RECEIVED carried.
 * Run: mvn -q test -Dtest=CloudPushExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPushExample {
	/**
	 * Set by the receiver; stays null until the broadcast arrives.
	 */
	private Intent received;

	@Test
	public void run() throws Exception {
		PushServer server = new PushServer(0);
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received = intent;
			}
		}, new IntentFilter("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED"), Context.RECEIVER_EXPORTED);
		// Robolectric binds services through this registration
		CloudPushService service = Robolectric.buildService(CloudPushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPushService.class), service.onBind(null));

		Intent start = new Intent(app, CloudPushManager.class).putExtra("APPKEY", "example-app").putExtra("CONTROL_URL", server.controlUrl());
		// Runs onCreate, then onStartCommand with the start intent's extras, flags 0 and start id
		// 1.
		Robolectric.buildService(CloudPushManager.class, start).create().startCommand(0, 1);
		// The null check comes first so online() is only asked of a registered device.
		runUntil(() -> server.device("example-app") != null && server.device("example-app").online());

		CloudPushMessage message = new CloudPushMessage();
		message.setMessageId("1");
		message.setAppKey("example-app");
		message.setTitle("教务通知");
		message.setContent("第十周起周三下午的课调到周五上午");
		server.send(message);
		runUntil(() -> received != null);

		System.out.println("MESSAGE_RECEIVED");
		System.out.println("  APPKEY                = " + received.getStringExtra("APPKEY"));
		// Defaults to 0, so a missing id prints 0.
		System.out.println("  EXTRA_NOTIFICATION_ID = " + received.getLongExtra("EXTRA_NOTIFICATION_ID", 0));
		System.out.println("  EXTRA_MESSAGE         = " + received.getStringExtra("EXTRA_MESSAGE"));
		server.stop();
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about ten seconds, and returns quietly on timeout,
	 * so a message that never arrives shows up as a NullPointerException on received.
	 */
	private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
