/*
 * Holds one chat user's id, name, unit and small avatar, read from the flat keys of a single JSON
 * object.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONObject;

/**
 * 环信用户头像
 * 
 * Key: ID_NUMBER 
 * Key: USER_ID
 * Key: USER_NAME 
 * Key: UNIT_NAME 
 * Key: AVATAR_S_ID
 * 
 */

public class HuanXinUserAvatarAndNick extends NeusoftBaseModel {

	/**
	 * 用户ID号
	 */
	public String ID_NUMBER;
	
	/**
	 * 用户名
	 */
	public String USER_ID;
	
	/**
	 * 显示用户昵称
	 */
	public String USER_NAME;
	
	/**
	 * 单位信息
	 */
	public String UNIT_NAME;

	/**
	 * 环信用户头像
	 */
	public String AVATAR_S_ID;
	
	/**
	 * 用户昵称标记（点击后可编辑标记昵称）
	 */
	public boolean isOWNER=false;//假定没有设置
	
	/**
	 * All five string fields are read from the object passed in, with no unwrapping. isOWNER is
	 * not touched here, so it stays false unless a caller sets it after hydration.
	 */
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		ID_NUMBER = JSONUtil.optString(json, "ID_NUMBER");
		AVATAR_S_ID = JSONUtil.optString(json, "AVATAR_S_ID");
		USER_ID = JSONUtil.optString(json, "USER_ID");
		USER_NAME = JSONUtil.optString(json, "USER_NAME");
		UNIT_NAME = JSONUtil.optString(json, "UNIT_NAME");
	}


}
