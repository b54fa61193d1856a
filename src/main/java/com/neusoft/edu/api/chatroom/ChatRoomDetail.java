/*
 * Copies a chat room's settings and counts from JSON into string fields. Numbers and booleans such
 * as maxusers or membersonly are kept as text, for example "300" or "true".
 */
package com.neusoft.edu.api.chatroom;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

public class ChatRoomDetail extends NeusoftBaseModel {
	public String membersonly; // true
	public String allowinvites;// true
	public String isPublic;// true
	public String name;// 文化
	public String description;// 文化课
	public String id;// 124882708340831942
	public String maxusers;// 300
	public String affiliations_count;// 13

	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;
		super.hydrateFromJson(json);
		membersonly = JSONUtil.optString(json, "membersonly");
		allowinvites = JSONUtil.optString(json, "allowinvites");
		// The JSON key is "public", a reserved word in Java, so the value is stored in isPublic.
		isPublic = JSONUtil.optString(json, "public");
		name = JSONUtil.optString(json, "name");
		description = JSONUtil.optString(json, "description");

		id = JSONUtil.optString(json, "id");
		maxusers = JSONUtil.optString(json, "maxusers");
		affiliations_count = JSONUtil.optString(json, "affiliations_count");
	}
}
