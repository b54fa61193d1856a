/*
 * Fills a user's profile from a response with two independent sections: the first element of
 * "list"."list" gives the personal details, and the first element of "avatar"."list" gives the
 * avatar names. Either section may be absent, and the fields of a missing section keep whatever
 * they held before. Only element zero of each array is read, so any extra entries are ignored.
 */
package com.neusoft.edu.api.user;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息 json解析
 */
public class AvatarProfile extends NeusoftBaseModel{

	/**昵称**/
	public String nikuname;
	/**
	 * Holds the same "NAME" value as NAME, just as nikuname holds the same value as
	 * FORUM_NICKNAME.
	 */
	public String uname;
	/**用户头像小图**/
	public String upix;
	/**用户头像大图**/
	public String upix_l;

	/** Key: FORUM_NICKNAME */
	public String FORUM_NICKNAME;

	/** Key: EATING_HABITS */
	public String EATING_HABITS;

	/** Key: FATHER_DEP */
	public String FATHER_DEP;


	/** Key: OTHER_RELATION */
	public String OTHER_RELATION;

	/** Key: STATUS */
	public String STATUS;

	/** Key: LOAN */
	public String LOAN;

	/** Key: DUTY */
	public String DUTY;

	/** Key: TITLE */
	public String TITLE;

	/** Key: TELEPHONE */
	public String TELEPHONE;

	/** Key: QQ */
	public String QQ;

	/** Key: CLASS */
	public String CLASS;

	/** Key: IDENTITY */
	public String IDENTITY;

	/** Key: EMAIL */
	public String EMAIL;

	/** Key: DEPT */
	public String DEPT;

	/** Key: ROOM_NO */
	public String ROOM_NO;

	/** Key: MOBILE */
	public String MOBILE;

	/** Key: OTHER_DEP */
	public String OTHER_DEP;

	/** Key: EDUCATION */
	public String EDUCATION;

	/** Key: MATHER */
	public String MATHER;

	/** Key: NICKNAME */
	public String NICKNAME;

	/** Key: USERID */
	public String USERID;

	/** Key: DEGREE */
	public String DEGREE;

	/** Key: GENDER */
	public String GENDER;

	/** Key: FATHER */
	public String FATHER;

	/** Key: BUILDING_NO */
	public String BUILDING_NO;

	/** Key: MATHER_DEP */
	public String MATHER_DEP;

	/** Key: BIRTHDAY */
	public String BIRTHDAY;

	/** Key: ID_CARD_NO */
	public String ID_CARD_NO;

	/** Key: OTHER */
	public String OTHER; //其他信息

	/** Key: GRADUATE_FROM */
	public String GRADUATE_FROM;

	/** Key: POST */
	public String POST;

	/** Key: MSN */
	public String MSN;

	/** Key: NAME */
	public String NAME;

	/** Key: REGION_OF_ORIGI */
	public String REGION_OF_ORIGI;

	/**
	 * Expects a non-null json, since has is called on it before any null check.
	 */
	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);

		// Part 1 is nested twice: an outer "list" object that itself holds a "list" array.
		if(json.has("list")){

			//part 1
			JSONObject jsonUserInfo = json.optJSONObject("list");
			// optJSONObject yields null when "list" is not an object, which skips the whole
			// section.
			if (jsonUserInfo != null) {
				JSONArray jsonArray = jsonUserInfo.optJSONArray("list");

				// An empty array is skipped as well, leaving every detail field untouched.
				if(jsonArray != null && jsonArray.length() > 0){	

					JSONObject jsonObject = jsonArray.optJSONObject(0);
					// nikuname and uname are filled from the same keys as FORUM_NICKNAME and NAME
					// below, so each value gets two field names.
					nikuname = JSONUtil.optString(jsonObject, "FORUM_NICKNAME");
					uname = JSONUtil.optString(jsonObject, "NAME");
					//信息
					MATHER = JSONUtil.optString(jsonObject, "MATHER");
					CLASS = JSONUtil.optString(jsonObject, "CLASS");
					OTHER = JSONUtil.optString(jsonObject, "OTHER");
					IDENTITY = JSONUtil.optString(jsonObject, "IDENTITY");
					FORUM_NICKNAME = JSONUtil.optString(jsonObject, "FORUM_NICKNAME");
					EATING_HABITS = JSONUtil.optString(jsonObject, "EATING_HABITS");
					FATHER_DEP = JSONUtil.optString(jsonObject, "FATHER_DEP");
					STATUS = JSONUtil.optString(jsonObject, "STATUS");
					OTHER_DEP = JSONUtil.optString(jsonObject, "OTHER_DEP");
					NICKNAME = JSONUtil.optString(jsonObject, "NICKNAME");
					GRADUATE_FROM = JSONUtil.optString(jsonObject, "GRADUATE_FROM");
					FATHER = JSONUtil.optString(jsonObject, "FATHER");
					QQ = JSONUtil.optString(jsonObject, "QQ");
					LOAN = JSONUtil.optString(jsonObject, "LOAN");
					EMAIL = JSONUtil.optString(jsonObject, "EMAIL");
					REGION_OF_ORIGI = JSONUtil.optString(jsonObject, "REGION_OF_ORIGI");
					MSN = JSONUtil.optString(jsonObject, "MSN");
					DEGREE = JSONUtil.optString(jsonObject, "DEGREE");
					BIRTHDAY = JSONUtil.optString(jsonObject, "BIRTHDAY");
					NAME = JSONUtil.optString(jsonObject, "NAME");
					ROOM_NO = JSONUtil.optString(jsonObject, "ROOM_NO");
					BUILDING_NO = JSONUtil.optString(jsonObject, "BUILDING_NO");
					TELEPHONE = JSONUtil.optString(jsonObject, "TELEPHONE");
					MATHER_DEP = JSONUtil.optString(jsonObject, "MATHER_DEP");
					DEPT = JSONUtil.optString(jsonObject, "DEPT");
					OTHER_RELATION = JSONUtil.optString(jsonObject, "OTHER_RELATION");
					POST = JSONUtil.optString(jsonObject, "POST");
					MOBILE = JSONUtil.optString(jsonObject, "MOBILE");
					GENDER = JSONUtil.optString(jsonObject, "GENDER");
					ID_CARD_NO = JSONUtil.optString(jsonObject, "ID_CARD_NO");
					EDUCATION = JSONUtil.optString(jsonObject, "EDUCATION");
					DUTY = JSONUtil.optString(jsonObject, "DUTY");
					TITLE = JSONUtil.optString(jsonObject, "TITLE");
					USERID = JSONUtil.optString(jsonObject, "USERID");
					
				}
			}
		}

		//二部分 
		if(json.has("avatar")){
			// Same shape as the first section, but nested under "avatar": an object whose "list"
			// array holds the avatar record.
			JSONObject jsonUserInfo = json.optJSONObject("avatar");
			if (jsonUserInfo != null) {
				JSONArray jsonArray = jsonUserInfo.optJSONArray("list");
				if(jsonArray != null && jsonArray.length() > 0){	

					JSONObject jsonObject = jsonArray.optJSONObject(0);
					// Keeps only the text after the last slash, so a path like "img/u/big.png"
					// becomes "big.png", and a value with no slash is kept whole.
					upix_l = JSONUtil.optString(jsonObject, "AVATAR_L_ID");
					if (upix_l.indexOf("/") > -1) {
						upix_l = upix_l.substring(upix_l.lastIndexOf("/") + 1);
					}
					// upix gets the small avatar, trimmed the same way, while upix_l above holds
					// the large one.
					upix = JSONUtil.optString(jsonObject, "AVATAR_S_ID");
					if (upix.indexOf("/") > -1) {
						upix = upix.substring(upix.lastIndexOf("/") + 1);	
					}
					
				}
			}

		}


	}
	
}
