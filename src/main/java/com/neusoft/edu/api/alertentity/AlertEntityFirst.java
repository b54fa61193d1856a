/*
 * Holds one message category for the first message screen: its name, its code value and its unread
 * count.
 */
package com.neusoft.edu.api.alertentity;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

/******
 * 消息第一页数据
 * 
 */
public class AlertEntityFirst extends NeusoftBaseModel {

	public String CODENAME;// 应用消息
	public String CODEVALUE;// 1
	public int msgCount = 0;// 未读消息个数

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		if (null == jsonIn) {
			return;
		}
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		// The unread count comes from the key MSG_TYPE_SUM; a null input returns early and leaves
		// it at 0.
		msgCount = JSONUtil.optInt(json, "MSG_TYPE_SUM");
		CODENAME = JSONUtil.optString(json, "CODENAME");
		CODEVALUE = JSONUtil.optString(json, "CODEVALUE");
	}
}
