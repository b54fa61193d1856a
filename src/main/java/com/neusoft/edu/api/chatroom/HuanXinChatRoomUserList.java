/*
 * Parses a chat-room member response into a list of HuanXinUserAvatarAndNick entries and a
 * ChatRoomDetail, then flags the member who owns the room. hydrateFromJson moves down through
 * "message" and "map" to read "membersinfo". It then continues from that same object into "result"
 * and "data" to read the room detail. The owner marking compares against mHuanXinUser, so the
 * member list must already be built earlier in the same call.
 */
package com.neusoft.edu.api.chatroom;

import com.neusoft.edu.api.NeusoftBaseModel;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.api.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里仅仅是为了在获取环信聊天室成员时需要获取头像+昵称的这个json数据
 * 单个JSONObject对应HuanXinUserAvatarAndNick类
 */
public class HuanXinChatRoomUserList extends NeusoftBaseModel {
    public List<HuanXinUserAvatarAndNick> mHuanXinUser;//环信id + 昵称 + 头像的列表
    /**
     * Holds the raw "membersinfo" array as read; arrayJson1 is not assigned in this method.
     */
    public JSONArray arrayJson;
    public JSONArray arrayJson1;
    public ChatRoomDetail mChatRoomDetail;//群详情
    public String SUCCESS;

    @Override
    public void hydrateFromJson(JSONObject json) {
        super.hydrateFromJson(json);
        // Read from the top-level object, before the steps below replace json with nested objects.
        SUCCESS = JSONUtil.optString(json, "success");
        // Each unwrap happens only when its key is present, so a payload already at the inner
        // level also parses; optJSONObject gives null for a non-object value, which the later null
        // checks absorb.
        if (json != null && json.has("message")) {
            json = json.optJSONObject("message");
        }
        if (json != null && json.has("map")) {
            json = json.optJSONObject("map");
        }
        if (json != null && json.has("membersinfo")) {

            arrayJson = json.optJSONArray("membersinfo");

            List<HuanXinUserAvatarAndNick> infos = new ArrayList<HuanXinUserAvatarAndNick>(arrayJson.length());
            for (int i = 0; i < arrayJson.length(); i++) {
                JSONObject infoJson = arrayJson.optJSONObject(i);
                HuanXinUserAvatarAndNick info = new HuanXinUserAvatarAndNick();
                info.hydrateFromJson(infoJson);
                infos.add(info);

            }
            mHuanXinUser = infos;

        }
        // The search for "result" starts from the object reached above (the "map" level when
        // present), so "result" must sit beside "membersinfo".
        if (json != null && json.has("result")) {
            json = json.optJSONObject("result");
        }
        if (json != null && json.has("data")) {
            JSONArray array = json.optJSONArray("data");
            try {
                // Only the first element of "data" is used as the room detail; an empty array
                // makes getJSONObject throw JSONException, which leaves mChatRoomDetail unset.
                JSONObject detailJson = array.getJSONObject(0);
                ChatRoomDetail info = new ChatRoomDetail();
                info.hydrateFromJson(detailJson);
                mChatRoomDetail = info;
                JSONArray affiliations = detailJson.optJSONArray("affiliations");
                for (int i = 0; i < affiliations.length(); i++) {
                    JSONObject affiliation = affiliations.getJSONObject(i);
                    // For each affiliation entry with an "owner" key, every member whose ID_NUMBER
                    // equals that value gets isOWNER set; String.equals returns false for a
                    // non-string owner value.
                    if (affiliation.has("owner")) {
                        for (int j=0;j<mHuanXinUser.size();j++){
                            if (mHuanXinUser.get(j).ID_NUMBER.equals(affiliation.get("owner"))){
                                mHuanXinUser.get(j).isOWNER=true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The JSON error is printed and not rethrown, so fields set before the failure
                // keep their values.
                e.printStackTrace();
            }
        }
    }
}
