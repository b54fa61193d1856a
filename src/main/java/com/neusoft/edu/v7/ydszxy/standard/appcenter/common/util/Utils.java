/*
 * Static helpers for the status bar colour, the memory class, coordinate conversion and sizing a
 * ListView to its content.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 通用工具类
 */
public class Utils {

	/**
	 * 设置状态栏颜色
	 */
	public static void setColor(Activity activity, int colorRes) {
		Window window = activity.getWindow();
		// The window must draw system bar backgrounds for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorRes));
	}

	/**
	 * 应用可用内存（MB）
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * 百度坐标(BD09)转火星坐标(GCJ02)，参数与结果均为{纬度, 经度}
	 */
	public static double[] baiduPointToGooglePoint(double[] latLon) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = latLon[1] - 0.0065;
		double y = latLon[0] - 0.006;
		// Subtracts fixed offsets, converts to polar form and nudges the radius and angle by small
		// sine and cosine terms. The result is rebuilt as {z·sinθ, z·cosθ}, that is {latitude,
		// longitude}.
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	/**
	 * 按子项高度设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 40 px with 2 px dividers give 120 + 2·2 =
		// 124.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
