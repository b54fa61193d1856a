/*
 * Builds the first-screen category list from the top-level "message" array, hydrating one
 * AlertEntityFirst per element.
 */
package com.neusoft.edu.api.alertentity;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*****
 * 消息第一界面list
 * 
 */
public class AlertEntityFirstList extends NeusoftBaseModel {

	public List<AlertEntityFirst> mAlertList;

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		if (null != json && json.has("message")) {
			JSONArray infosJson = json.optJSONArray("message");
			// An element that is not an object gives null from optJSONObject, so AlertEntityFirst
			// returns early and the list still holds an entry with msgCount 0; without a "message"
			// key mAlertList stays null.
			List<AlertEntityFirst> infos = new ArrayList<AlertEntityFirst>(infosJson.length());
			for (int n = 0; n < infosJson.length(); ++n) {
				JSONObject infoJson = infosJson.optJSONObject(n);
				AlertEntityFirst info = new AlertEntityFirst();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mAlertList = Collections.unmodifiableList(infos);
		}

	}

}
