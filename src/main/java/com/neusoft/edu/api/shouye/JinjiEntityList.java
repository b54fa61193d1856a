/*
 * Parses one page of urgent notices. It unwraps "message", builds a list of JinjiEntity from
 * "list", and reads the paging numbers from "pagemanager".
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页信息紧急部分最外层父布局项
 * 
 */
public class JinjiEntityList extends NeusoftBaseModel {

	public List<JinjiEntity> mJinjiList;
	public int pageNo;
	public int pageSize;
	public int totalCount;

	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
		// When "list" is absent, mJinjiList stays null rather than becoming an empty list.
		if (json != null && json.has("list")) {
			JSONArray arrayJson = json.optJSONArray("list");
			List<JinjiEntity> infos = new ArrayList<JinjiEntity>(
					arrayJson.length());
			for (int i = 0; i < arrayJson.length(); i++) {
				JSONObject infoJson = arrayJson.optJSONObject(i);
				JinjiEntity info = new JinjiEntity();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			// The list is wrapped as unmodifiable, so merging pages means copying the items into a
			// new list.
			mJinjiList = Collections.unmodifiableList(infos);
		}
		// pageNo falls back to 1 only when "pagemanager" is missing; when it is present but lacks
		// a key, that field keeps its prior value (0 on a new object).
		if (json != null && json.has("pagemanager")) {
			if (json.optJSONObject("pagemanager").has("pageNo")) {
				pageNo = json.optJSONObject("pagemanager").optInt("pageNo");
			}
			if (json.optJSONObject("pagemanager").has("pageSize")) {
				pageSize = json.optJSONObject("pagemanager").optInt("pageSize");
			}
			if (json.optJSONObject("pagemanager").has("totalCount")) {
				totalCount = json.optJSONObject("pagemanager").optInt(
						"totalCount");
			}
		} else {
			pageNo = 1;
		}
	}

}
