/*
 * Checks that the REGISTRATION broadcast carries the server's device token and that exactly one
 * connect happened.
 */
package com.neusoft.saca.cloudpush.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegisterTest extends PushTest {

	@Test
	public void registersAndConnects() {
		assertEquals(server.device(APP_KEY).token, last(SDK + "REGISTRATION").getStringExtra("DEVICE_TOKEN"));
		assertEquals(1, server.device(APP_KEY).connects);
	}
}
