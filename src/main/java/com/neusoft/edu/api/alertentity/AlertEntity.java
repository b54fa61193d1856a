/*
 * Turns one message JSON object into public string fields: the creation time arrives as epoch
 * milliseconds and is reformatted as a readable date, while every other field is copied by key
 * through JSONUtil. A null input returns before the superclass hydration runs, leaving all fields
 * untouched.
 */
package com.neusoft.edu.api.alertentity;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AlertEntity extends NeusoftBaseModel {
	public String ROW_ID;// 消息id
	public String CREATE_TIME;// 发送信息时间
	public String MSGC_CONTENT;// 消息主容
	public String IS_DEL;// 是否可以删除
	public String WHICH_SYS;
	public String TARGET;// 所有人，啥意思？
	public String ADDRESS;
	public String WHICH_PRO;// 哪里的图标即类型
	public String MSGC_TITLE;// 消息主乘
	public String MSGC_ID;// 消息id，和row_id有点雷同
	public String IS_READ;// 是否已经阅读

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		if (null == jsonIn) {
			return;
		}
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		// CREATE_TIME changes only when the key exists. optLong gives 0 for a non-numeric value.
		// The pattern uses the device's default time zone, so 1000 becomes "1970-01-01 00:00:01"
		// under UTC.
		if (null != json && json.has("CREATE_TIME")) {
			Long time = json.optLong("CREATE_TIME");
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			CREATE_TIME = formatter.format(date);
		}
		MSGC_CONTENT = JSONUtil.optString(json, "MSGC_CONTENT");
		WHICH_SYS = JSONUtil.optString(json, "WHICH_SYS");
		TARGET = JSONUtil.optString(json, "TARGET");
		ADDRESS = JSONUtil.optString(json, "ADDRESS");
		ROW_ID = JSONUtil.optString(json, "ROW_ID");
		WHICH_PRO = JSONUtil.optString(json, "WHICH_PRO");
		MSGC_TITLE = JSONUtil.optString(json, "MSGC_TITLE");
		MSGC_ID = JSONUtil.optString(json, "MSGC_ID");
		IS_READ = JSONUtil.optString(json, "IS_READ");
		IS_DEL = JSONUtil.optString(json, "IS_DEL");
	}

}
