/*
 * Tags that tell a connection listener which request produced a success or error callback.
 */
package com.neusoft.saca.cloudpush.sdk.code;

public enum ConnectionType {
	LOGIN, PASSWORD, CONNECTION, RECONNECTION, UNREGISTER
}
