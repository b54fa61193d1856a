// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), written from this app's calls.
package com.umeng.message;

import java.util.UUID;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.H;

/**
 * Keeps the push state of this device (enabled, registration id, alias, handlers).
 * {@link #deliver(UMessage)} plays the push server's part.
 */
public class PushAgent {
	private static PushAgent sInstance;
	private final Context mContext;
	private boolean mEnabled;
	private String mRegistrationId;
	private String mAlias;
	private int mDisplayNotificationNumber;
	private int mNotificationCount;
	private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		mContext = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context.getApplicationContext());
		}
		return sInstance;
	}

	/** At most this many notifications stay shown (0: no limit). */
	public void setDisplayNotificationNumber(int number) {
		mDisplayNotificationNumber = number;
	}

	public void enable(IUmengRegisterCallback callback) {
		mEnabled = true;
		if (mRegistrationId == null) {
			mRegistrationId = UUID.randomUUID().toString().replace("-", "");
		}
		if (callback != null) {
			callback.onRegistered(mRegistrationId);
		}
	}

	public void disable() {
		mEnabled = false;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public String getRegistrationId() {
		return mRegistrationId;
	}

	public void setAlias(String alias, String type) {
		mAlias = alias;
	}

	public void setExclusiveAlias(String alias, String type) {
		mAlias = alias;
	}

	public void deleteAlias(String alias, String type) throws H.e, org.json.JSONException {
		if (alias != null && alias.equals(mAlias)) {
			mAlias = null;
		}
	}

	public String getAlias() {
		return mAlias;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	/**
	 * The push server's part: shows the message's notification when push is enabled;
	 * a custom-action message ({@code after_open = "go_custom"}) is also opened as if clicked.
	 */
	public void deliver(UMessage msg) {
		if (!mEnabled) {
			return;
		}
		int id = mNotificationCount++;
		if (mDisplayNotificationNumber > 0) {
			id %= mDisplayNotificationNumber;
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, mMessageHandler.getNotification(mContext, msg));
		if (UMessage.GO_CUSTOM.equals(msg.after_open)) {
			mClickHandler.dealWithCustomAction(mContext, msg);
		}
	}
}
