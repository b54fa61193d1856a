/*
 * Unregisters through an EXTRA_UNREGISTER intent and checks the broadcast, the device's removal
 * from the server and that neither alarm remains. It then starts push again and expects the device
 * back online through a single bound service connection.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class UnregisterTest extends PushTest {

	@Test
	public void unregistersAndStopsHeartbeatAndReconnectThenRegistersAgain() throws Exception {
		// Seeing the heartbeat alarm scheduled first makes its later absence show that it was
		// cancelled, not that it was never set.
		await(() -> alarm(SDK + "ACTION_HEARTBEAT") != null);
		start(pushIntent().putExtra("EXTRA_UNREGISTER", true));
		await(() -> last(SDK + "UNREGISTRATION") != null && alarm(SDK + "ACTION_HEARTBEAT") == null);
		assertEquals(APP_KEY, last(SDK + "UNREGISTRATION").getStringExtra("APPKEY"));
		assertNull(server.device(APP_KEY));
		assertNull(alarm(SDK + "ACTION_RECONNECT"));

		// turned on again: registers through the service it is bound to
		start(pushIntent());
		await(() -> server.device(APP_KEY) != null && server.device(APP_KEY).online());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}
}
