/*
 * Keeps one process-wide helper that holds the application context and keeps chat users' nicknames
 * and avatars in the local database. getUserInfo and addContact start background tasks that are
 * given this helper. do_result and do_invite_result take a user list and pass it to saveUsers,
 * which inserts new rows and updates existing ones. init must run before any lookup, because the
 * tasks, toasts and database all use the stored context.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.domain.InviteMessage;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.api.user.HuanXinUserList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetHuanxinInviteUserInfoTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetHuanxinUserInfoTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.databasehelper.DatabaseHelper;

/**
 * 聊天帮助类：应用启动时初始化，注销时退出聊天
 */
public class DemoHelper {

	/**
	 * Created lazily in getInstance, which is synchronized so that two threads cannot each create
	 * a helper.
	 */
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

	/**
	 * 环信用户的昵称和头像：已保存的直接返回，否则向服务器获取并保存，返回null
	 */
	public HuanXinUserAvatarAndNick getUserInfo(String idNumber) {
		// A miss returns null at once; the fetch runs in the background, so this call never waits
		// for it.
		HuanXinUserAvatarAndNick user = getDatabase().getHuanxinUserAvatarAndNickById(idNumber);
		if (user == null) {
			new GetHuanxinUserInfoTask().execute(appContext, this, idNumber, "user");
		}
		return user;
	}

	/**
	 * 添加好友：取对方的昵称和头像并保存
	 */
	public void addContact(String idNumber) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(idNumber);
		new GetHuanxinInviteUserInfoTask().execute(appContext, this, idNumber, msg);
	}

	public void do_result(boolean questResult, HuanXinUserList userList, String type) {
		if (questResult) {
			saveUsers(userList);
		}
	}

	public void do_invite_result(boolean questResult, HuanXinUserList userList, InviteMessage msg) {
		// Success needs a good request and a non-empty list. The toast then names the first user
		// returned; otherwise it names the id that addContact stored in msg.
		if (questResult && saveUsers(userList)) {
			Toast.makeText(appContext, appContext.getString(R.string.add_contact_done, userList.mHuanXinUser.get(0).USER_NAME), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(appContext, appContext.getString(R.string.add_contact_failed, msg.getFrom()), Toast.LENGTH_SHORT).show();
		}
	}

	private boolean saveUsers(HuanXinUserList userList) {
		if (userList == null || userList.mHuanXinUser == null || userList.mHuanXinUser.isEmpty()) {
			return false;
		}
		DatabaseHelper db = getDatabase();
		for (HuanXinUserAvatarAndNick user : userList.mHuanXinUser) {
			// Acts as an upsert by ID_NUMBER, so fetching the same user again leaves one row
			// instead of two.
			if (db.getHuanxinUserAvatarAndNickById(user.ID_NUMBER) == null) {
				db.saveHuanxinUserAvatarAndNick(user);
			} else {
				db.updateHuanxinUserAvatarAndNick(user);
			}
		}
		return true;
	}

	private DatabaseHelper getDatabase() {
		return DatabaseHelper.getInstance(appContext, "appcenter.db", null, 1);
	}
}
