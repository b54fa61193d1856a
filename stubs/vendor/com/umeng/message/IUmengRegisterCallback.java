// Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback), written from this app's calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
