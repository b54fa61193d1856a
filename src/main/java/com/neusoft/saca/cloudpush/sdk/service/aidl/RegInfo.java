/*
 * Carries one app's registration details across processes as a Parcelable, and as short-keyed JSON
 * through its Gson annotations. The four-argument constructor stamps the creation time and a
 * manufacturer:model string. The parcel constructor and writeToParcel move nine string fields in
 * one fixed order. osType, timestamp and secret are not parcelled, so a copy rebuilt from a parcel
 * has osType "1", timestamp 0 and secret null.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * <pre>
 *   for bind parcel
 * </pre>
 * 
 */
public class RegInfo implements Parcelable {
	
	@SerializedName("UID")
	private String uniqueId;
	
	/**
	 * Not set by the four-argument constructor; it comes only from its setter or a parcel.
	 */
	private String appName;
	
	/**
	 * 	 OS类型
	 */
	@SerializedName("OS")
	private String osType = "1";
	
	/**
	 * 
	 * 注册到Push Server Key
	 */
	@SerializedName("AID")
	private String appKey;
	
	
	/**
	 * 接入包名
	 */
	@SerializedName("PKG")
	private String appPackageName;
	
	/**
	 * 应用编号
	 */
	private String appId;
	
	/**
	 * 	手机登录用户名
	 */
	@SerializedName("ANM")
	private String aliasName;
	
	/**
	 * 创建时间
	 */
	@SerializedName("TS")
	private long timestamp;

	@SerializedName("DT")
	private String deviceToken;

	/**
	 *	 用于获取动态广播
	 */
	private String broadcastAction;

	/**
	 * 厂商:型号
	 */
	@SerializedName("MK")
	private String maker;
	
	/**
	 * Not parcelled, so it is lost when the object crosses a parcel.
	 */
	@SerializedName("SEC")
	private String secret;
	
	/**
	 * @param in
	 */
	public RegInfo(Parcel in) {
		
		// Reads in exactly the order writeToParcel writes; changing either order alone shifts
		// every value into the wrong field.
		appKey = in.readString();
		appName = in.readString();
		appId = in.readString();
		appPackageName = in.readString();
		broadcastAction = in.readString();
		deviceToken = in.readString();
		uniqueId = in.readString();
		maker = in.readString();
		aliasName = in.readString();
	}
	/**
	 * Leaves appName, appId, broadcastAction, aliasName and secret null, and osType keeps its
	 * default.
	 */
	public RegInfo(String appKey, String deviceToken,String uniqueId,
			String appPackageName) {

		this.appKey = appKey;
		this.deviceToken = deviceToken;
		this.uniqueId = uniqueId;
		this.appPackageName = appPackageName;
		// Creation time in epoch milliseconds.
		this.timestamp = Calendar.getInstance().getTimeInMillis();
		// Joined with a colon, so manufacturer Acme and model X1 give "Acme:X1".
		this.maker = new StringBuilder().append(Build.MANUFACTURER).append(":").append(Build.MODEL).toString();
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMaker() {
		
		return maker;
	}

	public void setMaker(String maker) {
		
		this.maker = maker;
	}
	/**
	 * 
	 * 注册到Push Server Key
	 */
	public String getAppKey() {
		return appKey;
	}
	/**
	 * 
	 * 注册到Push Server Key
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * 	 OS类型
	 */
	public String getOsType() {
		return osType;
	}
	/**
	 * 	 OS类型
	 */
	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	/**
	 *	 用于获取动态广播
	 */
	public String getBroadcastAction() {
		return broadcastAction;
	}
	/**
	 *	 用于获取动态广播
	 */
	public void setBroadcastAction(String broadcastAction) {
		this.broadcastAction = broadcastAction;
	}
	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		 return 0;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}

	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	
	/**
	 * Writes nine strings; the parcel constructor must read them in this same order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(appKey);
		dest.writeString(appName);
		dest.writeString(appId);
		dest.writeString(appPackageName);
		dest.writeString(broadcastAction);
		dest.writeString(deviceToken);
		dest.writeString(uniqueId);
		dest.writeString(maker);
		dest.writeString(aliasName);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances, and newArray supplies typed
	 * arrays.
	 */
	public static final Parcelable.Creator<RegInfo> CREATOR = new Parcelable.Creator<RegInfo>() {
        public RegInfo createFromParcel(Parcel source) {
            return new RegInfo(source);
        }
        public RegInfo[] newArray(int size) {
            return new RegInfo[size];
        }
    };
}
