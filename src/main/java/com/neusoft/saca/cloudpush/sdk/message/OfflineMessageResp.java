/*
 * Offline notice with message ids and the device token; the token can be replaced before the
 * object is POSTed back as JSON by OfflineMsgUpdateTask.
 */
package com.neusoft.saca.cloudpush.sdk.message;

import java.util.List;

/**
 * 离线消息通知, 确认时原样发回服务器.
 */
public class OfflineMessageResp {
	private List<String> messageIds;
	private String deviceToken;

	public List<String> getMessageIds() {
		return messageIds;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
