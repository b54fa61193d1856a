/*
 * A reply message extending BaseMessage that carries six string values, such as a device token and
 * an access node URL. They can only be read through getters, since this class declares no setters
 * or constructor.
 */
package com.neusoft.saca.cloudpush.sdk.message;

/**
 * 注册/密码/注销的应答.
 */
public class AckMessage extends BaseMessage {
	private String appKey;
	private String accessNodeURL;
	private String deviceToken;
	private String verificationCode;
	private String pwd;
	private String salt;

	public String getAppKey() {
		return appKey;
	}

	public String getAccessNodeURL() {
		return accessNodeURL;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public String getPwd() {
		return pwd;
	}

	public String getSalt() {
		return salt;
	}
}
