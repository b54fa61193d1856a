/*
 * Parses one page of messages. The reply is unwrapped from "message" when present, and the "list"
 * array becomes read-only AlertEntity objects. The page number and total count are read from the
 * same unwrapped object.
 */
package com.neusoft.edu.api.alertentity;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*****
 * 消息list
 * 
 */
public class AlertEntityList extends NeusoftBaseModel {
	public List<AlertEntity> mAlertList;// 消息list
	public int pageNumber;// 当前页码
	public int totalCount;// 总页码
	public boolean isHasMore;// 是否有更多
	public int msgCount = 0;// 总的消息数
	public String CODENAME;// 应用消息
	public String CODEVALUE;// 1

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		// Unwrapping is optional, so a reply with "list" and "pageNum" at top level parses the
		// same way.
		if (null != json && json.has("message")) {
			json = json.optJSONObject("message");
		}
		if (null != json && json.has("list")) {
			JSONArray infosJson = json.optJSONArray("list");
			// An element that is not an object yields an AlertEntity whose fields all stay null,
			// since its hydration returns early.
			List<AlertEntity> infos = new ArrayList<AlertEntity>(infosJson.length());
			for (int n = 0; n < infosJson.length(); ++n) {
				JSONObject infoJson = infosJson.optJSONObject(n);
				AlertEntity info = new AlertEntity();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mAlertList = Collections.unmodifiableList(infos);
		}
		pageNumber = JSONUtil.optInt(json, "pageNum");
		totalCount = JSONUtil.optInt(json, "totalCount");
	}

}
