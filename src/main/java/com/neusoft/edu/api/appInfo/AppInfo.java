/*
 * Maps one application entry from JSON to string fields, keeps a reference to the source object,
 * and turns the two epoch-millisecond dates into formatted strings. Plain fields are copied by key
 * through JSONUtil. The two date fields change only when their key exists, so absent dates keep
 * their earlier value, which is null on a new object.
 */
package com.neusoft.edu.api.appInfo;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppInfo extends NeusoftBaseModel {
	public String APP_NAME;// app名
	public String NEW_PAGE;// 是否需要在新的页面打开：1是，2否
	public String APP_ID;// app id
	public String OUT_OF_SCHOOL;// 是否支持在校外使用：1是，2否
	public String ICON;// app图标 进行了编码
	public String ORDER_ID;// app排序
	public String SSO_TYPE;// 是否免密登录， 3免密登录，1不免密
	public String VERSION;// app版本
	public String IS_CHECK;// app是否启用的标识
	public String DESCRIPTIONS;// 描述
	public String IS_NEW;// 是否为新应用
	public String URL;// 地址
	public String IS_PERM;
	public String IS_RECOMMENDED;// 是否推荐
	/**
	 * The same JSONObject that was passed to hydrateFromJson, not a copy, so later edits to that
	 * object show through here.
	 */
	public JSONObject jsonEntity;
	public String END_DATE;
	public String BEGIN_DATE;
	/**
	 * "TYPE":"1"
	 * 1：系统内部应用
	 * 2：系统外部应用
	 * 3：校内应用
	 */
	public String TYPE;

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;

		super.hydrateFromJson(json);
		// Stored before any field is read; for a null input it becomes null.
		jsonEntity = json;

		APP_NAME = JSONUtil.optString(json, "APP_NAME");
		NEW_PAGE = JSONUtil.optString(json, "NEW_PAGE");
		APP_ID = JSONUtil.optString(json, "APP_ID");
		OUT_OF_SCHOOL = JSONUtil.optString(json, "OUT_OF_SCHOOL");
		ICON = JSONUtil.optString(json, "ICON");
		ORDER_ID = JSONUtil.optString(json, "ORDER_ID");
		SSO_TYPE = JSONUtil.optString(json, "SSO_TYPE");
		VERSION = JSONUtil.optString(json, "VERSION");
		IS_CHECK = JSONUtil.optString(json, "IS_CHECK");
		DESCRIPTIONS = JSONUtil.optString(json, "DESCRIPTIONS");
		IS_NEW = JSONUtil.optString(json, "IS_NEW");
		URL = JSONUtil.optString(json, "URL");
		IS_PERM = JSONUtil.optString(json, "IS_PERM");
		IS_RECOMMENDED = JSONUtil.optString(json, "IS_RECOMMENDED");
		TYPE = JSONUtil.optString(json, "TYPE");
		// optLong gives 0 for a non-numeric value, so such a date prints as the epoch. The
		// formatter uses the device's default time zone, so 86400000 gives "1970-01-02 00:00:00"
		// under UTC.
		if (json != null && json.has("END_DATE")) {
			Long time = json.optLong("END_DATE");
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			END_DATE = formatter.format(date);
		}
		
		// Same conversion as END_DATE; both null checks also keep a null input from reaching
		// json.has.
		if (json != null && json.has("BEGIN_DATE")) {
			Long time = json.optLong("BEGIN_DATE");
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			BEGIN_DATE = formatter.format(date);
		}
	}

}
