/*
 * Thin wrappers over android.util.Log that pass the tag, message and optional throwable through
 * unchanged at error, debug and verbose levels.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class MyLogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
