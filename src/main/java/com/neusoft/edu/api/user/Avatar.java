/*
 * Copies six avatar and user-id keys from a flat JSON object into public string fields, with no
 * unwrapping of any outer "message" or "map" object, so the caller must pass the inner object
 * itself.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

/**
 * 首页用户头像API JavaBean
 * 需要单独处理的头像url data
 */
public class Avatar extends NeusoftBaseModel{
	
	public String AVATAR_L_ID;
	public String AVATAR_M_ID;
	public String AVATAR_S_ID;
	public String PASSPORT_IMG;
	public String PROFILE_IMG; //用户原图url
	public String USERID;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		
		AVATAR_L_ID = JSONUtil.optString(json, "AVATAR_L_ID");
		AVATAR_M_ID = JSONUtil.optString(json, "AVATAR_M_ID");
		AVATAR_S_ID = JSONUtil.optString(json, "AVATAR_S_ID");
		PASSPORT_IMG = JSONUtil.optString(json, "PASSPORT_IMG");
		PROFILE_IMG = JSONUtil.optString(json, "PROFILE_IMG");
		USERID = JSONUtil.optString(json, "USERID");
		
	}

	
}
