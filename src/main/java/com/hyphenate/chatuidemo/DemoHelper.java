package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * 聊天帮助类：应用启动时初始化，注销时退出聊天
 */
public class DemoHelper {

	private static DemoHelper instance;
	private Context appContext;

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
	}

	/**
	 * 退出聊天账号
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
