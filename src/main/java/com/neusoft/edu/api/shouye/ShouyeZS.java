/*
 * Holds one scrolling home-page ad. After unwrapping "message" and "map" when present, it copies
 * the string fields and formats the START_TIME and END_TIME epoch milliseconds as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ShouyeZS extends NeusoftBaseModel {
	public String OPEN_TYPE;
	public String AID;
	public String AD_DESC;
	public String AD_TITLE;
	public String AD_IMG;
	public String RESOURCE_ID;
	public String START_TIME;
	public String END_TIME;
	public String IS_VALID;
	public String HYPERLINK;

	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
		// Both unwraps happen only when their key exists, so a bare ad object from the home-page
		// "advertise" array is read directly.
		if (json != null && json.has("map")) {
			json = json.optJSONObject("map");
		}
		
		OPEN_TYPE=JSONUtil.optString(json, "OPEN_TYPE");
		AD_DESC=JSONUtil.optString(json, "AD_DESC");
		AD_TITLE=JSONUtil.optString(json, "AD_TITLE");
		AID=JSONUtil.optString(json, "AID");
		AD_IMG=JSONUtil.optString(json, "AD_IMG");
		RESOURCE_ID=JSONUtil.optString(json, "RESOURCE_ID");
		IS_VALID=JSONUtil.optString(json, "IS_VALID");
		HYPERLINK=JSONUtil.optString(json, "HYPERLINK");
		

		// Each time is formatted only when present, otherwise it stays null; optLong gives 0 for a
		// non-numeric value, and formatting uses the default time zone.
		if (json != null && json.has("START_TIME")) {
			Long time = json.optLong("START_TIME");
			Date date = new Date(time);
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			START_TIME = s.format(date);
		}
		if (json != null && json.has("END_TIME")) {
			Long time = json.optLong("END_TIME");
			Date date = new Date(time);
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			END_TIME = s.format(date);
		}
	}
}
