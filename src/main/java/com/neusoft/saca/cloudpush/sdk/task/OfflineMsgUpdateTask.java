/*
 * Acknowledges offline messages by POSTing the notice as JSON to the connection's base URL with an
 * empty path. call runs synchronously, and a failed request surfaces as send's IOException rather
 * than as false.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import com.neusoft.saca.cloudpush.sdk.http.HTTPPersistentConnection;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;

import java.util.concurrent.Callable;

/**
 * 向服务器确认已收到的离线消息.
 */
public class OfflineMsgUpdateTask implements Callable<Boolean> {
	private HTTPPersistentConnection connection;
	private OfflineMessageResp resp;

	public OfflineMsgUpdateTask(HTTPPersistentConnection connection, OfflineMessageResp resp) {
		this.connection = connection;
		this.resp = resp;
	}

	@Override
	public Boolean call() throws Exception {
		connection.send("", resp);
		return true;
	}
}
