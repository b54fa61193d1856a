/*
 * Fires the heartbeat alarm by hand and checks that the server counts one heartbeat. It then drops
 * the connection, fires the reconnect alarm and expects the device online again after a second
 * connect.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class HeartbeatReconnectTest extends PushTest {

	@Test
	public void heartbeatsThenReconnectsWhenTheConnectionCloses() throws Exception {
		await(() -> alarm(SDK + "ACTION_HEARTBEAT") != null);
		// Alarms never fire on their own under Robolectric, so the test sends the alarm's pending
		// intent itself.
		alarm(SDK + "ACTION_HEARTBEAT").operation.send();
		await(() -> shadowOf(app).peekNextStartedService() != null);
		startNextService();
		assertEquals(1, server.device(APP_KEY).heartbeats);

		server.drop(APP_KEY);
		await(() -> alarm(SDK + "ACTION_RECONNECT") != null);
		alarm(SDK + "ACTION_RECONNECT").operation.send();
		await(() -> shadowOf(app).peekNextStartedService() != null);
		startNextService();
		await(() -> server.device(APP_KEY).online() && server.device(APP_KEY).connects == 2);
	}
}
