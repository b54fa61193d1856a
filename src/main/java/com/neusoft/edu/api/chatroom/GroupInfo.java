/*
 * Reads a group's id and name from the "groupid" and "groupname" keys, keeping both as strings.
 */
package com.neusoft.edu.api.chatroom;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

public class GroupInfo extends NeusoftBaseModel {
	public String group_id;// 87
	public String group_name;// 群组名
	@Override
	public void hydrateFromJson(JSONObject jsonIn) {
		JSONObject json = jsonIn;

		super.hydrateFromJson(json);

		group_id = JSONUtil.optString(json, "groupid");
		group_name = JSONUtil.optString(json, "groupname");
	}
}
