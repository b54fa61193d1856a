/*
 * Static wrappers that pass the tag, the message and an optional throwable straight to
 * android.util.Log at debug, info, verbose or error level.
 */
package com.neusoft.saca.cloudpush.sdk.log;

import android.util.Log;

public class CPLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
