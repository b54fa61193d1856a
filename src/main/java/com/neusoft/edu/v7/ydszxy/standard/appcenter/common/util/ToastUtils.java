/*
 * Creates and immediately shows a toast with the given text and duration.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {

	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
