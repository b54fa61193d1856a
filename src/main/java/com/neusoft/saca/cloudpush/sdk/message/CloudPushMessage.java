/*
 * Holds one push message decoded from JSON, whose short keys map onto the fields, plus a lazily
 * parsed view of its Android extras. getBadge reads through getAndroidExtrasArray, which parses
 * the raw extras string on first use and caches the array. getSendDate turns the inherited
 * timeStamp into a Date.
 */
package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.neusoft.saca.cloudpush.sdk.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * A message entity.
 * 
 */
public class CloudPushMessage extends BaseMessage {
	@SerializedName("MsgId")
	private String messageId;
	@SerializedName("AID")
	private String appKey;
	@SerializedName("ACK")
	private int ack;
	@SerializedName("COD")
	private int code;
	@SerializedName("ENC")
	private int encrypt;
	@SerializedName("TP")
	private int type;
	@SerializedName("FLG")
	private int actionFlg;
	@SerializedName("TI")
	private String title;
	@SerializedName("CNTT")
	private String content;
	@SerializedName("EXT")
	private String extras;
	@SerializedName("AND")
	// android notification extras
	private String androidExtras;
	private JsonArray extrasArray;
	/**
	 * Cache for getAndroidExtrasArray; it stays null until androidExtras parses as a JSON array.
	 */
	private JsonArray androidExtrasArray;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAck() {
		return ack;
	}

	public void setAck(int ack) {
		this.ack = ack;
	}

	public int getActionFlg() {
		return actionFlg;
	}

	public void setActionFlg(int actionFlg) {
		this.actionFlg = actionFlg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getAndroidExtras() {
		return androidExtras;
	}

	/**
	 * Returns null when the raw string is empty; otherwise it parses the string on first use and
	 * caches the result. Text that fails to parse, or is not a JSON array, yields null and is
	 * parsed again on the next call.
	 */
	public JsonArray getAndroidExtrasArray() {
		if (StringUtil.isEmpty(androidExtras)) {
			return null;
		}
		if (androidExtrasArray == null) {
			JsonParser parser = new JsonParser();
			try {
				JsonElement el = parser.parse(androidExtras);
				if (el.isJsonArray()) {
					androidExtrasArray = el.getAsJsonArray();
				}
			} catch (JsonSyntaxException e) {
			}
		}
		return androidExtrasArray;
	}

	public void setAndroidExtras(String androidExtras) {
		this.androidExtras = androidExtras;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * Null unless the inherited timeStamp is positive; for example, 1000 gives a Date one second
	 * after the epoch.
	 */
	public Date getSendDate() {
		Calendar rightNow = Calendar.getInstance();
		Date date = null;
		if (timeStamp > 0) {
			rightNow.setTimeInMillis(timeStamp);
			date = rightNow.getTime();
		}
		return date;
	}

	/**
	 * Scans the Android extras array in order and returns the first "badge" value as an int, so
	 * [{"sound":"a"},{"badge":3}] gives 3. Returns -1 when there is no array or no element has a
	 * badge.
	 */
	public int getBadge() {
		JsonArray json = getAndroidExtrasArray();
		if (json != null) {
			Iterator<JsonElement> it = json.iterator();
			while (it.hasNext()) {
				// Each element is cast to an object, so the array must hold only JSON objects.
				JsonObject obj = (JsonObject) it.next();
				JsonElement el = obj.get("badge");
				if (el != null) {
					return el.getAsInt();
				}
			}
		}
		return -1;
	}
}
