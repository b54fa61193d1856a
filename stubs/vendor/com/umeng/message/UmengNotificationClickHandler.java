// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler), written from this app's calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles an opened notification; apps override dealWithCustomAction. */
public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
