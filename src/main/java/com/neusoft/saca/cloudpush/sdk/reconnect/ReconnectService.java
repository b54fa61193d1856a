/*
 * Schedules or cancels a repeating wakeup alarm that broadcasts the SDK reconnect action, which
 * CloudPushReceiver turns into a push resume. The constructor's stop flag decides which of the two
 * run performs. interval scales the 60-second base period. register cancels any earlier alarm
 * first and reschedules only when the network is available.
 */
package com.neusoft.saca.cloudpush.sdk.reconnect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

public class ReconnectService implements Runnable {

	private static final String TAG = "ReconnectService";

	/**
	 * Base period in milliseconds, multiplied by interval.
	 */
	private int heartbeat = 60000;

	/**
	 * Multiplier from 1 to MAX_INTERVAL; each setInterval call adds one. After two calls the
	 * period is 3 × 60000 = 180000 ms, and it is capped at 15 × 60000 = 900000 ms.
	 */
	private int interval = 1;

	private static final int MAX_INTERVAL = 15;

	private Context context;

	private boolean stop = false;

	private static boolean registered = false;

	public ReconnectService(Context context, boolean stop) {
		this.context = context;
		this.stop = stop;
	}

	/**
	 * set reconnect time interval when connect failed; the passed value is
	 * ignored and the interval always grows by one step
	 * 
	 * @param value
	 */
	public void setInterval(int value) {

		int temp = 1;

		if (temp == 0) {
			this.interval = 1;

		} else {

			this.interval += temp;

			if (this.interval > MAX_INTERVAL) {
				this.interval = MAX_INTERVAL;
			}
		}
	}

	@Override
	public void run() {

		if (stop) {

			unregister(this.context);
		}

		else {

			register(this.context);
		}
	}

	/**
	 * set AlarmManager,send reconnect Intent
	 * 
	 * @param context
	 */
	private synchronized void register(Context context) {

		CPLog.d(TAG, "start ReconnectService alarm. interval = " + this.interval);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Uses the same action, request code 0 and flags as unregister, so both build a matching
		// PendingIntent and cancel reaches the scheduled alarm.
		Intent i = new Intent();
		i.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_RECONNECT");
		PendingIntent pi = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, i, 0);

		// Clearing the old alarm first keeps at most one reconnect alarm. Without network it stays
		// cleared, and the connectivity broadcast resumes push instead.
		am.cancel(pi);

		boolean network = CommonUtil.isNetworkAvailable(context);

		if (!network) {
			CPLog.d(TAG, "Network Not Available.");

		} else {

			// Fires first one period from now and then every period; for example, interval 2 gives
			// 120000 ms. ELAPSED_REALTIME_WAKEUP counts time asleep and wakes the device.
			long firstime = SystemClock.elapsedRealtime() + heartbeat
					* this.interval;
			
			// schedule reconnect
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
					heartbeat * this.interval, pi);

		}

	}

	/**
	 * cancel the reconnect alarm
	 * 
	 * @param context
	 */
	private void unregister(Context context) {

		CPLog.d(TAG, "stop ReconnectService alarm.");

		Intent i = new Intent();
		i.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_RECONNECT");

		PendingIntent sender = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, i, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarm.cancel(sender);
	}

}
