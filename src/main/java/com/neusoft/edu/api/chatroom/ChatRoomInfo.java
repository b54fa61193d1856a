/*
 * Reads a chat room's id and name from the "id" and "name" keys into chatRoom_id and
 * chatRoom_name.
 */
package com.neusoft.edu.api.chatroom;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

public class ChatRoomInfo extends NeusoftBaseModel {
	public String chatRoom_id;// 群聊id
	public String chatRoom_name;// 群聊名

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);

		chatRoom_id = JSONUtil.optString(json, "id");
		chatRoom_name = JSONUtil.optString(json, "name");
	}
}
