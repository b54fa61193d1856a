/*
 * Holds one calendar entry shown on the home page. Three epoch-millisecond fields are kept as
 * longs and also formatted: CREATE_TIME as a date, BEGINING_TIME and ENDING_TIME as hour and
 * minute only. The formatted start and end carry no date, so comparisons across days need the long
 * values. Every other field is copied as a string.
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 首页日程单个item
 * 
 */
public class ShouyeCal extends NeusoftBaseModel {
	public String CREATOR_ID;
	/**
	 * Raw millisecond values; each stays 0 when its key is absent, and its formatted string then
	 * stays null.
	 */
	public long BEGINING_TIME_long;
	public long ENDING_TIME_long;
	public String REMARK;
	public String CAL_ID;
	public String RESOURCE_ID;
	public String ADVANC_TYPE;
	public String SITE;
	public String ENDING_TIME;
	public String LINK;
	public String BEGINING_TIME;
	public String ALLDAYCHEACKED; // 全天
	public long CREATE_TIME_long;
	public String CAL_DESCRIPTION;
	public String CREATE_TIME; // 格式化后的时间
	public String ISSEND;

	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		if (json != null && json.has("CREATE_TIME")) {

			CREATE_TIME_long = json.optLong("CREATE_TIME");
			Date date = new Date(CREATE_TIME_long);
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
			CREATE_TIME = s.format(date);
		}
		if (json != null && json.has("BEGINING_TIME")) {
			BEGINING_TIME_long = json.optLong("BEGINING_TIME");
			Date date = new Date(BEGINING_TIME_long);
			// "HH:mm" is a 24-hour clock in the default time zone; for example, 1:05 pm local time
			// shows as "13:05".
			SimpleDateFormat s = new SimpleDateFormat("HH:mm");
			BEGINING_TIME = s.format(date);
		}
		if (json != null && json.has("ENDING_TIME")) {
			ENDING_TIME_long = json.optLong("ENDING_TIME");
			Date date = new Date(ENDING_TIME_long);
			SimpleDateFormat s = new SimpleDateFormat("HH:mm");
			ENDING_TIME = s.format(date);
		}

		// Plain string copies; a missing key gives whatever JSONUtil.optString returns for it.
		CREATOR_ID = JSONUtil.optString(json, "CREATOR_ID");
		CAL_ID = JSONUtil.optString(json, "CAL_ID");
		REMARK = JSONUtil.optString(json, "REMARK");
		RESOURCE_ID = JSONUtil.optString(json, "RESOURCE_ID");
		ADVANC_TYPE = JSONUtil.optString(json, "ADVANC_TYPE");
		SITE = JSONUtil.optString(json, "SITE");
		LINK = JSONUtil.optString(json, "LINK");
		ALLDAYCHEACKED = JSONUtil.optString(json, "ALLDAYCHEACKED");
		CAL_DESCRIPTION = JSONUtil.optString(json, "CAL_DESCRIPTION");
		ISSEND = JSONUtil.optString(json, "ISSEND");
	}
}
