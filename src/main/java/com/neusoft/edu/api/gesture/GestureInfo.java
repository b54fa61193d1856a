/*
 * Holds a user's gesture-password settings; hydrateFromJson unwraps "message" and then "map" when
 * present, and copies three string fields.
 */
package com.neusoft.edu.api.gesture;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

public class GestureInfo extends NeusoftBaseModel {
	public String ID_NUMBER;
	public String IS_OPEN_HPW;
	public String HAND_PASSWORD;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		// "map" is unwrapped only inside "message"; a top-level "map" is not entered.
		if (json.has("message")) {
			json = json.optJSONObject("message");
			if (json != null && json.has("map")) {
				json = json.optJSONObject("map");
			}
		}
		ID_NUMBER=JSONUtil.optString(json, "ID_NUMBER");
		IS_OPEN_HPW=JSONUtil.optString(json, "IS_OPEN_HPW");
		HAND_PASSWORD=JSONUtil.optString(json, "HAND_PASSWORD");
	}
}
