/*
 * Reacts to system and SDK broadcasts by dispatching on the intent action. A returning connection
 * and the reconnect action both resume push through SacaCloudPush. The heartbeat action starts
 * CloudPushManager with a heartbeat extra, and the password action calls passwordPush.
 * Registration stores the delivered device token, and a message or notification receipt marks that
 * message acknowledged in the local database. The nested ServiceConnection, once bound, copies the
 * remote service's device token into the connection URL.
 */
package com.neusoft.saca.cloudpush.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.neusoft.saca.cloudpush.sdk.CloudPushManager;
import com.neusoft.saca.cloudpush.sdk.SacaCloudPush;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

/**
 * Broadcast Receiver for CloudPush actions
 * 
 * ConnectivityManager.CONNECTIVITY_ACTION check network connectivity(Available
 * or not)
 * 
 */
public class CloudPushReceiver extends BroadcastReceiver {

	private final String TAG = "CloudPushReceiver";

	/**
	 * Set only in onServiceConnected from the binder; it is null before that.
	 */
	private ICloudPushService cloudPushIf;

	private ServiceConnection cloudPushConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName comp, IBinder service) {

			CPLog.d(TAG, "onServiceConnected");

			// asInterface returns a proxy when the service runs in another process, so the call
			// below may cross processes.
			cloudPushIf = ICloudPushService.Stub.asInterface(service);

			try {
				CommonUtil.setConnectionURL(cloudPushIf.getDeviceToken());
			} catch (RemoteException e) {

				// A failed remote call is only logged, and the connection URL is left unchanged.
				e.printStackTrace();
			}

		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		/* Check network connectivity */
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) /*
																 * 网络变化BroadCast
																 */) {

			CPLog.d(TAG, "CONNECTIVITY_ACTION");
			// A missing extra defaults to false, so a broadcast without it counts as connected and
			// triggers a reconnect.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

			if (noConnectivity) {
				CPLog.d(TAG, "network disconnected");

			} else {

				CPLog.d(TAG, "network connected");

				reconnect(context);
			}
		}

		else if (intent.getAction().equals(
				"com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT"
				/* CloudPush Server心跳包的BroadCast */)) {
			CPLog.d(TAG, "ACTION_HEART_BEAT");
			heartBeat(context);

		}

		else if (intent.getAction().equals(
				"com.neusoft.saca.cloudpush.sdk.ACTION_RECONNECT"
				/* CloudPush Server重连的BroadCast */)) {

			CPLog.d(TAG, "ACTION_RECONNECT");

			reconnect(context);
		} else if (intent.getAction().equals("com.neusoft.saca.cloudpush.sdk.ACTION_PASSWORD")) {

			CPLog.d(TAG, "ACTION_RECONNECT");

			password(context);
		}

		else if (intent.getAction().equals("com.neusoft.saca.cloudpush.sdk.REGISTRATION"
		/* CloudPush Service Device Token的BroadCast */)) {

			CPLog.d(TAG, "ACTION_REGISTER_ID");

			// Stored as delivered; an absent extra is passed on as null.
			String deviceToken = intent.getStringExtra("DEVICE_TOKEN");

			CommonUtil.setDeviceToken(deviceToken);

		} else if ("com.neusoft.saca.cloudpush.sdk.NOTIFICATION_RECEIVED".equals(action)
				|| "com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED".equals(action)) {
			String appKey = intent.getStringExtra("APPKEY");
			// Defaults to 0 when absent, and the check below treats 0 as no message.
			long msgId = intent.getLongExtra(
					"EXTRA_NOTIFICATION_ID", 0);

			CPLog.d(TAG, "sdk receiver msg , msgId=" + msgId);

			// The ack update runs only for a positive id with a known app key.
			if (msgId > 0 && appKey != null) {
				CloudPushDatabaseManager.getInstance(context)
						.updateMessageAck(appKey, msgId);
			}
		}
	}

	private void heartBeat(Context context) {

		// Explicit intent to the CloudPushManager component; the extra carries the heartbeat
		// action string.
		Intent intent = new Intent(context, CloudPushManager.class);
		intent.putExtra("EXTRA_HEART_BEAT",
				"com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT");
		context.startService(intent);
	}

	private void reconnect(Context context) {

		// Uses the application context because the receiver's context is valid only during
		// onReceive.
		SacaCloudPush.resumePush(context.getApplicationContext());
	}

	private void password(Context context) {

		SacaCloudPush.passwordPush(context.getApplicationContext());
	}
}
