/*
 * Parses one page of a nickname search. Users from "message"."list" become an unmodifiable list of
 * HuanXinUserAvatarAndNick, and the "pagemanager" object supplies the total count, page number and
 * page size.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模糊搜索环信用户昵称列表json
 */
public class SeacherHuanxinFriendList extends NeusoftBaseModel {

	public List<HuanXinUserAvatarAndNick> mHuanXinUserAvatarAndNick;
	public JSONArray arrayJson;
	/**
	 * The three paging ints start at 0 and change only when their own key is present.
	 */
	public int totalCount;
	public int pageNumber;
	public int pageSize;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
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
			mHuanXinUserAvatarAndNick = Collections.unmodifiableList(infos);	
		}
		
		if (json != null && json.has("pagemanager")) {
			// Each key is checked on its own, so a pagemanager holding only {"pageNo":2} sets
			// pageNumber to 2 and leaves totalCount and pageSize as they were.
			if(json.optJSONObject("pagemanager").has("totalCount")){
				totalCount = json.optJSONObject("pagemanager").optInt("totalCount");
			}
			if(json.optJSONObject("pagemanager").has("pageNo")){
				pageNumber = json.optJSONObject("pagemanager").optInt("pageNo");
			}
			if(json.optJSONObject("pagemanager").has("pageSize")){
				pageSize = json.optJSONObject("pagemanager").optInt("pageSize");
			}
		}
		
	}
	
}
