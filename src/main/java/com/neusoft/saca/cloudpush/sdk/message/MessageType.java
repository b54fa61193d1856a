/*
 * Message types in wire-code order.
 */
package com.neusoft.saca.cloudpush.sdk.message;

/**
 * 消息类型, 编号为TP的值.
 */
public enum MessageType {
	TXT, NOTIFICATION, COMMAND, CONFIRM, USERDEF, LOCATION, IMAGE, AUDIO, VIDEO, FILE, WEBLINK;

	/**
	 * The code is used as an ordinal, so 0 gives TXT and 10 gives WEBLINK; negative or
	 * out-of-range codes fall back to TXT.
	 */
	public static MessageType valueOf(int code) {
		MessageType[] types = values();
		return code >= 0 && code < types.length ? types[code] : TXT;
	}
}
