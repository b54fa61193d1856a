/*
 * Holds one item of the home page's urgent-notice list. It copies string fields from one JSON
 * object and turns the CREATE_TIME epoch milliseconds into readable text.
 */
package com.neusoft.edu.api.shouye;

import android.annotation.SuppressLint;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 首页信息紧急部分item项
 * 
 */
public class JinjiEntity extends NeusoftBaseModel {
	public String PIM_TITLE;
	public String TYPE_NAME;
	public String BELONG_UNIT_ID;
	public String IS_TOP;
	public String CREATE_USER_NAME;
	public String ROWNUM;
	public String CREATE_USER_UNIT_NAME;
	public String CONTENT_TYPE_ID;
	public String IS_NEW;
	public String BELONG_UNIT_NAME;
	public String RESOURCE_ID;
	public String CREATE_ID_NUMBER;
	public String IS_READ;
	public String LINK;
	public String CREATE_TIME;

	/**
	 * The formatter uses the default locale; the lint warning about that is suppressed.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		// CREATE_TIME is set only when the key exists, otherwise it stays null; optLong gives 0
		// for a non-numeric value.
		if (json != null && json.has("CREATE_TIME")) {
			Long time = json.optLong("CREATE_TIME");
			Date date = new Date(time);
			// The formatting uses the device's default time zone, so the same millisecond value
			// shows a clock time eight hours ahead of UTC in a UTC+8 zone.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			CREATE_TIME = s.format(date);
		}
		// The remaining fields are plain copies; how a null json is handled depends on
		// JSONUtil.optString.
		TYPE_NAME=JSONUtil.optString(json, "TYPE_NAME");
		PIM_TITLE=JSONUtil.optString(json, "PIM_TITLE");
		BELONG_UNIT_ID=JSONUtil.optString(json, "BELONG_UNIT_ID");
		IS_TOP=JSONUtil.optString(json, "IS_TOP");
		CREATE_USER_NAME=JSONUtil.optString(json, "CREATE_USER_NAME");
		ROWNUM=JSONUtil.optString(json, "ROWNUM");
		CREATE_USER_UNIT_NAME=JSONUtil.optString(json, "CREATE_USER_UNIT_NAME");
		CONTENT_TYPE_ID=JSONUtil.optString(json, "CONTENT_TYPE_ID");
		IS_NEW=JSONUtil.optString(json, "IS_NEW");
		BELONG_UNIT_NAME=JSONUtil.optString(json, "BELONG_UNIT_NAME");
		RESOURCE_ID=JSONUtil.optString(json, "RESOURCE_ID");
		CREATE_ID_NUMBER=JSONUtil.optString(json, "CREATE_ID_NUMBER");
		IS_READ=JSONUtil.optString(json, "IS_READ");
		LINK=JSONUtil.optString(json, "LINK");
	}
}
