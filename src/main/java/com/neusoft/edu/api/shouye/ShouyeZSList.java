/*
 * Turns a response into an unmodifiable list of ShouyeZS items. It steps into an optional
 * "message" object, then an optional "map" object, and builds one ShouyeZS for each entry of the
 * "adinfo" array found there.
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouyeZSList extends NeusoftBaseModel{

	public List<ShouyeZS> mShouyeZSs;
	public JSONArray arrayJson;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		
		// Each unwrap step is optional, so the same method reads both wrapped and
		// already-unwrapped objects.
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
		
		if (json != null && json.has("map")) {
			json = json.optJSONObject("map");
		}
		
		
		if (json != null && json.has("adinfo")) {
			arrayJson = json.optJSONArray("adinfo");
			
			final ArrayList<ShouyeZS> infos = new ArrayList<ShouyeZS>(arrayJson.length());
			for (int i = 0; i < arrayJson.length(); i++) {
				final JSONObject infoJson = arrayJson.optJSONObject(i);
				final ShouyeZS info = new ShouyeZS();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mShouyeZSs = Collections.unmodifiableList(infos);	
		}
		
	}

}
