/*
 * Maps a user's profile between JSON and public string fields. hydrateFromJson accepts either a
 * wrapped response, stepping into "message" and then "map", or the flat object itself.
 * toJsonString writes the fields back under the same keys, so its output can be read again by
 * hydrateFromJson. Three fields are stored under names other than their keys: uid from ID_NUMBER,
 * upix from AVATAR_M_ID and uname from USER_NAME.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息JavaBean需要单独处理的url字段
 * 后台json变更另行处理
 * 
 *
 */
public class User extends NeusoftBaseModel{

	public String UNIT_NAME;
	public String TYPE_NAME;
	public String AVATAR_P_ID;//用户证件照
	public String AVATAR_S_ID;//用户小头像
	public String AVATAR_L_ID;//用户头像原图id号
	public String UNIT_UID;
	public String NICKNAME;
	/**
	 * Holds the ID_NUMBER value, not USER_UID, and toJsonString writes it back under ID_NUMBER.
	 */
	public String uid;//id与用户ID号
	public String uname; //添加由用户名
	public String USER_UID;
	/**
	 * Never filled by hydrateFromJson; a caller sets it, and toJsonString writes it under
	 * "USER_PWD".
	 */
	public String password;//新增密码固定key
	public String SEX_NAME;
	public String POSITIONS; //职位
	public String TELEPHONE;
	public String EMAIL;
	public String USER_ALIAS;//别称
	public String OFFICE_PHONE;//办公电话
	public String MOBILE;//移动电话
	public String NATIVE_PLACE;//籍贯
	public String BIRTHDAY;
	public String RESOURCE_ID;
	public String upix;//用户大头一寸图像
	public String CARD_ID;//身份证号
	public String MOBILE_SHORT_NUMBER;
	
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);

		// json must be non-null here. When "message" has no "map", the fields are read from
		// "message" itself.
		if (json.has("message")) {
			json = json.optJSONObject("message");
			if(json != null && json.has("map")){
				json = json.optJSONObject("map");
			}
		}

		//用户小头像路径
		AVATAR_S_ID = JSONUtil.optString(json, "AVATAR_S_ID");
		//用户单位名称
		UNIT_NAME = JSONUtil.optString(json, "UNIT_NAME");
		//用户角色（组织名字）
		TYPE_NAME = JSONUtil.optString(json, "TYPE_NAME");
		//用户单位uid
		UNIT_UID = JSONUtil.optString(json, "UNIT_UID");
		//用户昵称
		NICKNAME = JSONUtil.optString(json, "NICKNAME");
		//用户ID号
		uid = JSONUtil.optString(json, "ID_NUMBER");
		//用户名
		USER_UID = JSONUtil.optString(json, "USER_UID");
		//用户大头一寸图像
		upix = JSONUtil.optString(json, "AVATAR_M_ID");
		AVATAR_P_ID = JSONUtil.optString(json, "AVATAR_P_ID");
		//用户邮箱地址
		EMAIL = JSONUtil.optString(json, "EMAIL");
		//用户生日
		BIRTHDAY = JSONUtil.optString(json, "BIRTHDAY");
		//用户头像原图id
		AVATAR_L_ID = JSONUtil.optString(json, "AVATAR_L_ID");
		POSITIONS = JSONUtil.optString(json, "POSITIONS");
		//籍贯
		NATIVE_PLACE = JSONUtil.optString(json, "NATIVE_PLACE");
		RESOURCE_ID = JSONUtil.optString(json, "RESOURCE_ID");
		//用户电话
		TELEPHONE = JSONUtil.optString(json, "TELEPHONE");
		//办公电话
		OFFICE_PHONE = JSONUtil.optString(json, "OFFICE_PHONE");
		//用户性别
		SEX_NAME = JSONUtil.optString(json, "SEX_NAME");
		//用户别名
		USER_ALIAS = JSONUtil.optString(json, "USER_ALIAS");
		//用户身份证号
		CARD_ID = JSONUtil.optString(json, "CARD_ID");
		//用户移动电话
		MOBILE = JSONUtil.optString(json, "MOBILE");
		uname = JSONUtil.optString(json,"USER_NAME");
		MOBILE_SHORT_NUMBER = JSONUtil.optString(json, "MOBILE_SHORT_NUMBER");
	}
	
	/**
	 * Builds a fresh JSONObject from the fields. With org.json, putting a null value removes the
	 * key, so fields that were never set are left out of the string.
	 */
	public String toJsonString(){
		JSONObject jsonObject = new JSONObject();
		try {
			//用户小头像路径
			jsonObject.put("AVATAR_S_ID", AVATAR_S_ID);
			//用户单位名称
			jsonObject.put("UNIT_NAME", UNIT_NAME);
			//用户角色（组织名字）
			jsonObject.put("TYPE_NAME", TYPE_NAME);
			//用户单位uid
			jsonObject.put("UNIT_UID", UNIT_UID);
			//用户昵称
			jsonObject.put("NICKNAME", NICKNAME);
			//用户ID号
			jsonObject.put("ID_NUMBER", uid);
			//用户名
			jsonObject.put("USER_UID", USER_UID);
			//用户大头一寸图像
			jsonObject.put("AVATAR_M_ID", upix);
			jsonObject.put("AVATAR_P_ID", AVATAR_P_ID);
			//用户邮箱地址
			jsonObject.put("EMAIL", EMAIL);
			//用户生日
			jsonObject.put("BIRTHDAY", BIRTHDAY);
			//用户头像原图id
			jsonObject.put("AVATAR_L_ID", AVATAR_L_ID);
			jsonObject.put("POSITIONS", POSITIONS);
			//籍贯
			jsonObject.put("NATIVE_PLACE", NATIVE_PLACE);
			jsonObject.put("RESOURCE_ID", RESOURCE_ID);
			//用户电话
			jsonObject.put("TELEPHONE", TELEPHONE);
			//办公电话
			jsonObject.put("OFFICE_PHONE", OFFICE_PHONE);
			//用户性别
			jsonObject.put("SEX_NAME", SEX_NAME);
			//用户别名
			jsonObject.put("USER_ALIAS", USER_ALIAS);
			// hydrateFromJson reads no "USER_PWD" key, so this value is dropped when the string is
			// parsed back.
			jsonObject.put("USER_PWD", password);
			//用户身份证号
			jsonObject.put("CARD_ID", CARD_ID);
			//用户移动电话
			jsonObject.put("MOBILE", MOBILE);
			//用户名称
			jsonObject.put("USER_NAME",uname);
			//短号
			jsonObject.put("MOBILE_SHORT_NUMBER", MOBILE_SHORT_NUMBER);
		} catch (JSONException e) {
			// On a JSONException, the keys already put are kept, and the partial object is still
			// returned as a string.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
