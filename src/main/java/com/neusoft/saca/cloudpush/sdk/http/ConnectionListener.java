/*
 * Callback contract for a push connection, reporting live and offline messages, errors, connection
 * closure, and a typed success result with its text.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;

/**
 * Http request callback.
 * 
 */
public interface ConnectionListener {
	void onMessage(String msg);

	void onOfflineMsg(String msg);

	void onError(BaseException e);

	void onConnectionClosed();

	void onSuccessful(ConnectionType type, String msg);
}
