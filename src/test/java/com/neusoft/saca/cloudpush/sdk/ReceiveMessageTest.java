/*
 * Sends message 101 twice and then 102. It checks that 101 is broadcast once and before 102, and
 * that 101 is stored with ack 1.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;

import java.util.List;

import org.junit.Test;

public class ReceiveMessageTest extends PushTest {

	@Test
	public void broadcastsOnceAndRecordsTheAck() throws Exception {
		CloudPushMessage m = message("101", 0, "通知", "明天停课");
		server.send(m);
		server.send(m);
		server.send(message("102", 1, "通知", "后天复课"));
		// Waiting for the broadcast of 102, sent last, gives the duplicate 101 time to show up
		// before the broadcasts are counted.
		await(() -> last(SDK + "MESSAGE_RECEIVED") != null && last(SDK + "MESSAGE_RECEIVED").getLongExtra("EXTRA_NOTIFICATION_ID", 0) == 102);
		List<Intent> got = broadcasts(SDK + "MESSAGE_RECEIVED");
		assertEquals(2, got.size());
		assertEquals(101, got.get(0).getLongExtra("EXTRA_NOTIFICATION_ID", 0));
		assertTrue(got.get(0).getStringExtra("EXTRA_MESSAGE").contains("明天停课"));
		assertEquals(1, CloudPushDatabaseManager.getInstance(app).findMessage(APP_KEY, 101).getAck());
	}
}
