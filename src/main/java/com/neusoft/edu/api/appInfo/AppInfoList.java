/*
 * Turns the top-level "message" array into a read-only list of AppInfo objects and also keeps the
 * raw array in arrayJson.
 */
package com.neusoft.edu.api.appInfo;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoList extends NeusoftBaseModel {

	public List<AppInfo> mAppInfos;
	public JSONArray arrayJson;

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		// Without a "message" key both mAppInfos and arrayJson stay null; an element that is not
		// an object still produces an AppInfo, hydrated from null.
		if (null != json && json.has("message")) {
			JSONArray infosJson = json.optJSONArray("message");
			arrayJson = infosJson;
			List<AppInfo> infos = new ArrayList<AppInfo>(infosJson.length());
			for (int n = 0; n < infosJson.length(); ++n) {
				JSONObject infoJson = infosJson.optJSONObject(n);
				AppInfo info = new AppInfo();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mAppInfos = Collections.unmodifiableList(infos);
		}
	}

}
