/*
 * Checks that an encrypted message waits in the SDK's encrypted-message table until the SDK's
 * ACTION_PASSWORD request is answered. It must then be broadcast in plain text and leave the
 * table.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;

import org.junit.Test;

public class EncryptedMessageTest extends PushTest {

	@Test
	public void waitsForTheKeysThenDecrypts() throws Exception {
		CloudPushMessage m = message("201", 0, "成绩", "高数 95");
		m.setEncrypt(1);
		server.send(m);
		await(() -> last(SDK + "ACTION_PASSWORD") != null);
		assertEquals(1, CloudPushDatabaseManager.getInstance(app).findMessageEnc().size());
		// Passes the SDK's own startService intent to CloudPushManager, because Robolectric only
		// records service starts and never runs them.
		startNextService();
		await(() -> last(SDK + "MESSAGE_RECEIVED") != null);
		String json = last(SDK + "MESSAGE_RECEIVED").getStringExtra("EXTRA_MESSAGE");
		assertTrue(json, json.contains("高数 95") && json.contains("成绩"));
		assertEquals(0, CloudPushDatabaseManager.getInstance(app).findMessageEnc().size());
	}
}
