/*
 * Checks that a message sent while the device is offline stays pending on the server until
 * resumePush reconnects. It must then be delivered with id 501 and confirmed, which empties the
 * queue.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OfflineMessageTest extends PushTest {

	@Test
	public void confirmsTheMessagesQueuedWhileOffline() throws Exception {
		server.drop(APP_KEY);
		server.send(message("501", 0, "通知", "离线时发出的消息"));
		assertEquals(1, server.device(APP_KEY).pending.size());
		await(() -> alarm(SDK + "ACTION_RECONNECT") != null);
		SacaCloudPush.resumePush(app);
		startNextService();
		await(() -> server.device(APP_KEY).pending.isEmpty());
		assertEquals(501, last(SDK + "MESSAGE_RECEIVED").getLongExtra("EXTRA_NOTIFICATION_ID", 0));
	}
}
