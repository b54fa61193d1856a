/*
 * Parses the chat-room list reply. It reads the top-level success flag, then walks down through
 * optional wrapper objects to a "data" array. It hydrates one ChatRoomInfo per element of that
 * array.
 */
package com.neusoft.edu.api.chatroom;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomInfoList extends NeusoftBaseModel {

	public List<ChatRoomInfo> mChatRoomInfo;
	public JSONArray arrayJson;
	public String SUCCESS;// true

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		// Read before unwrapping, because "success" sits on the outermost object and is lost once
		// json is replaced.
		SUCCESS = JSONUtil.optString(json, "success");
		// Each of message, map and result is stepped into only if present, so
		// {"message":{"map":{"result":{"data":[...]}}}} and a bare {"data":[...]} both reach the
		// array.
		if (null != json && json.has("message")) {
			json = json.optJSONObject("message");
		}
		if (null != json && json.has("map")) {
			json = json.optJSONObject("map");
		}
		if (null != json && json.has("result")) {
			json = json.optJSONObject("result");
		}
		if (null != json && json.has("data")) {
			JSONArray infosJson = json.optJSONArray("data");
			arrayJson = infosJson;
			List<ChatRoomInfo> infos = new ArrayList<ChatRoomInfo>(infosJson.length());
			for (int n = 0; n < infosJson.length(); ++n) {
				JSONObject infoJson = infosJson.optJSONObject(n);
				ChatRoomInfo info = new ChatRoomInfo();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mChatRoomInfo = Collections.unmodifiableList(infos);
		}
	}

}
