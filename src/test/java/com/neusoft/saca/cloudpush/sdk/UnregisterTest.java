package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UnregisterTest extends PushTest {

	@Test
	public void unregistersAndStopsHeartbeatAndReconnect() throws Exception {
		await(() -> alarm(SDK + "ACTION_HEARTBEAT") != null);
		start(pushIntent().putExtra("EXTRA_UNREGISTER", true));
		await(() -> last(SDK + "UNREGISTRATION") != null && alarm(SDK + "ACTION_HEARTBEAT") == null);
		assertEquals(APP_KEY, last(SDK + "UNREGISTRATION").getStringExtra("APPKEY"));
		assertNull(server.device(APP_KEY));
		assertNull(alarm(SDK + "ACTION_RECONNECT"));
	}
}
