/*
 * Parses the home page's combined response into sections: ads, urgent notices with a link to the
 * full list, calendar days, three to-do counters with links, and apps. After "message" is
 * unwrapped, each section is read only if its key is present. Each list section is built by
 * hydrating one model per array element and is wrapped as unmodifiable. A section that is absent
 * leaves its field null or zero.
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.appInfo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页信息的大布局
 * 
 */
public class ShouyeInfoList extends NeusoftBaseModel {
	public List<ShouyeZS> mAdsList;// 首页滚动广告
	public String pimLink; // 首页紧急公告全部超链接
	public List<JinjiEntity> mNoticeList;// 首页紧急信息

	public String calLink; // 首页日程的全部超链接
	public List<ShouyeOneDayCalList> mCalLists; // 首页日程

	public int auditCount; // 待办
	public String auditLink;
	public int todoCount;
	public String todoLink;
	public int endCount;
	public String endLink;
	
	public List<AppInfo> mApps;

	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
		// One array variable is reused by each section in turn.
		JSONArray infosJson = null;
		if (json != null && json.has("advertise")) {
			infosJson = json.optJSONArray("advertise");

			List<ShouyeZS> infos = new ArrayList<ShouyeZS>(infosJson.length());
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				ShouyeZS info = new ShouyeZS();
				info.hydrateFromJson(infoJson);
				infos.add(info);

			}
			mAdsList = Collections.unmodifiableList(infos);
		}

		if (json != null && json.has("pim")) {
			JSONObject pimjson = json.optJSONObject("pim");
			// optString gives "" when "link" is missing.
			pimLink = pimjson.optString("link");
			infosJson = pimjson.optJSONArray("list");
			List<JinjiEntity> infos = new ArrayList<JinjiEntity>(
					infosJson.length());
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				JinjiEntity info = new JinjiEntity();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mNoticeList = Collections.unmodifiableList(infos);
		}

		if (json != null && json.has("calendar")) {
			JSONObject caljson = json.optJSONObject("calendar");
			calLink = caljson.optString("link");
			// The calendar array key is "caList"; each element is one day that holds its own
			// entries.
			infosJson = caljson.optJSONArray("caList");
			List<ShouyeOneDayCalList> infos = new ArrayList<ShouyeOneDayCalList>(
					infosJson.length());
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				ShouyeOneDayCalList info = new ShouyeOneDayCalList();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mCalLists = Collections.unmodifiableList(infos);
		}

		if (json != null && json.has("ehall")) {
			infosJson = json.optJSONArray("ehall");
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				if (infoJson != null && infoJson.has("Audit")) {
					// optInt falls back to 0 when the value is not a number.
					auditCount = infoJson.optInt("Audit", 0);
					auditLink = infoJson.optString("link");
				}
				if (infoJson != null && infoJson.has("Todo")) {
					todoCount = infoJson.optInt("Todo", 0);
					todoLink = infoJson.optString("link");
				}
				if (infoJson != null && infoJson.has("End")) {
					endCount = infoJson.optInt("End", 0);
					endLink = infoJson.optString("link");
				}
			}
		}
		if (json != null && json.has("apps")) {
		    infosJson = json.optJSONArray("apps");
			List<AppInfo> infos = new ArrayList<AppInfo>(
					infosJson.length());
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				AppInfo info = new AppInfo();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mApps = Collections.unmodifiableList(infos);
		}
	}
}
