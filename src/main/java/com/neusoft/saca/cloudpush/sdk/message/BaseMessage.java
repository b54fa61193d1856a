/*
 * Base for push messages; Gson maps the timestamp to the JSON key "TS".
 */
package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.annotations.SerializedName;

public class BaseMessage {
	@SerializedName("TS")
	protected long timeStamp;
}
