/*
 * Carries the user id that a contact request concerns, through setFrom and getFrom.
 */
package com.hyphenate.chatuidemo.domain;

/**
 * 好友邀请：向谁发出
 */
public class InviteMessage {

	private String from;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
