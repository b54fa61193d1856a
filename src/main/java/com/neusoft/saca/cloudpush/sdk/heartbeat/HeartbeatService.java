/*
 * Schedules or cancels a repeating wakeup alarm that broadcasts the heartbeat action. run() always
 * cancels any matching alarm first, so stop false restarts the period and stop true only cancels.
 */
package com.neusoft.saca.cloudpush.sdk.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

/**
 * 心跳闹钟: 每分钟广播 ACTION_HEARTBEAT (stop为true时取消).
 */
public class HeartbeatService implements Runnable {
	private static final String TAG = "HeartbeatService";
	/**
	 * Alarm period and first delay in milliseconds: 60000 ms, one minute.
	 */
	private static final int HEARTBEAT = 60000;

	private Context context;
	private boolean stop;

	public HeartbeatService(Context context, boolean stop) {
		this.context = context;
		this.stop = stop;
	}

	@Override
	public void run() {
		CPLog.d(TAG, stop ? "stop heartbeat alarm." : "start heartbeat alarm.");
		Intent i = new Intent("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT");
		// An equal intent with request code 0 matches the PendingIntent of an earlier run, which
		// is what lets cancel remove that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		if (!stop) {
			// Elapsed-realtime time counts through sleep and wakes the device; the first broadcast
			// comes one period after now.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEARTBEAT, HEARTBEAT, pi);
		}
	}
}
