/*
 * Static helpers for the push SDK: a per-install unique id kept in the database, and a connection
 * URL, device token and debug flag held in static fields. It also holds checks for web URLs and
 * network state. The static values last only as long as the process and start out null or false.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.saca.cloudpush.sdk.config.ServiceConfig;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.database.UniqueIdTable;

import java.util.UUID;

public class CommonUtil {
	private static String connectionURL;
	private static String deviceToken;
	private static boolean debug;

	/**
	 * 设备唯一标识: 第一次生成后保存在uniqueId表.
	 */
	public static String getUniqueId(Context context) {
		CloudPushDatabaseManager db = CloudPushDatabaseManager.getInstance(context);
		String udid = db.getUniqueId();
		// The first call stores a random UUID, so later calls return the same string from the
		// table.
		if (udid == null) {
			UniqueIdTable table = new UniqueIdTable();
			udid = UUID.randomUUID().toString();
			table.setUdid(udid);
			db.insert(table);
		}
		return udid;
	}

	public static boolean isSdcardDB(Context context) {
		return new ServiceConfig().isSdcardDb();
	}

	public static boolean isWeblink(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static void setConnectionURL(String url) {
		connectionURL = url;
	}

	public static void setDeviceToken(String token) {
		deviceToken = token;
	}

	public static String getDeviceToken(Context context) {
		return deviceToken;
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static boolean debugMode() {
		return debug;
	}

	/**
	 * 离线消息确认的URL: 服务器地址(没有时为接入节点地址) + "offline".
	 */
	public static String getOfflineURL(Context context, String accessUrl) {
		return (accessUrl != null ? accessUrl : connectionURL) + "offline";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
