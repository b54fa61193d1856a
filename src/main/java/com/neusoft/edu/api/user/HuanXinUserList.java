/*
 * Parses a list of chat users. It reads the "success" flag, steps into an optional "message"
 * object, and turns each entry of its "list" array into a HuanXinUserAvatarAndNick, kept as an
 * unmodifiable list.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页获取环信用户列表json
 */
public class HuanXinUserList extends NeusoftBaseModel {

	/**
	 *  Key: success 返回固定success
	 */
	public String SUCCESS;

	public List<HuanXinUserAvatarAndNick> mHuanXinUser;
	public JSONArray arrayJson;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		// Read before unwrapping, because "success" sits on the outer object beside "message".
		SUCCESS = JSONUtil.optString(json, "success");
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
	
		if (json != null && json.has("list")) {
			arrayJson = json.optJSONArray("list");
		
			final ArrayList<HuanXinUserAvatarAndNick> infos = new ArrayList<HuanXinUserAvatarAndNick>(arrayJson.length());
			for (int i = 0; i < arrayJson.length(); i++) {
				final JSONObject infoJson = arrayJson.optJSONObject(i);
				final HuanXinUserAvatarAndNick info = new HuanXinUserAvatarAndNick();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			// If no "list" key is found, mHuanXinUser keeps its earlier value, which is null on a
			// fresh object.
			mHuanXinUser = Collections.unmodifiableList(infos);	
		}
	}
	
}
