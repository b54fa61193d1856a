/*
 * Restarts the push service for the current app. Each public entry looks up the app key registered
 * for this package name and picks the stored server URL or the configured default. It then starts
 * CloudPushManager with an intent whose boolean extra names the action, resume or password.
 * Nothing is started when no app-key row exists for the package.
 */
package com.neusoft.saca.cloudpush.sdk;

import android.content.Context;
import android.content.Intent;

import com.neusoft.saca.cloudpush.sdk.config.ServiceConfig;
import com.neusoft.saca.cloudpush.sdk.database.AppInfoTable;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushBaseTable;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.util.List;

/**
 * 推送的入口: 用本应用注册过的APPKEY和服务器地址重新启动推送.
 */
public class SacaCloudPush {
	private static final String TAG = "SacaCloudPush";

	/** 重新连接. */
	public static void resumePush(Context context) {
		startPush(context, "EXTRA_RESUME");
	}

	/** 取得解密密码. */
	public static void passwordPush(Context context) {
		startPush(context, "EXTRA_PASSWORD");
	}

	private static void startPush(Context context, String extra) {
		CloudPushDatabaseManager db = CloudPushDatabaseManager.getInstance(context);
		// Only the first matching row is used below; further rows with the same package name are
		// ignored.
		List<CloudPushBaseTable> apps = db.find(new AppInfoTable(), AppInfoTable.PACKAGE_NAME + " = ?",
				new String[] {context.getPackageName()});
		if (apps.isEmpty()) {
			CPLog.d(TAG, "no appkey registered: " + extra);
			return;
		}
		String url = db.getServerUrl();
		Intent intent = new Intent(context, CloudPushManager.class);
		intent.putExtra("APPKEY", ((AppInfoTable) apps.get(0)).getAppKey());
		// Falls back to ServiceConfig's URL when the database holds none.
		intent.putExtra("CONTROL_URL", url != null ? url : new ServiceConfig().getServerUrl());
		// The flag key is the string the caller passed, so each intent carries exactly one of
		// EXTRA_RESUME or EXTRA_PASSWORD.
		intent.putExtra(extra, true);
		context.startService(intent);
	}
}
