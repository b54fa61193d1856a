/*
 * Sends chat-room and group requests to the server. Each method builds a plain key=value query for
 * the circle module's chatRoomManage function, logs it, and DES-encodes it with DESCoderUtils. The
 * result is sent as the param of a GET to /dcp/ifs?sysid=mdcp over the inherited connection. List
 * and detail calls hand the response to hydrateAsSingleResource with a fresh model object. Create,
 * delete, add, remove and modify read the body themselves and return one string.
 */
package com.neusoft.edu.api.chatroom;

import android.content.Context;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceBase;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.util.JSONUtil;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomService extends NeusoftServiceBase {

	public ChatRoomService(Context context) throws NeusoftServiceException {
		super(context);
	}

	public ChatRoomService(NeusoftConnection connection) {
		super(connection);

	}

	/***
	 * 获取我加入的群聊列表 getChatRoomList
	 * 
	 * @param uid
	 * @return
	 * @throws NeusoftServiceException
	 * @throws ParseException
	 */
	public ChatRoomInfoList getChatRoomList(String uid)
			throws NeusoftServiceException, ParseException {
		// The uid is joined into the query as given, and the action key selects the server
		// operation; only action differs from getGroupList.
		String jsonString = "module=circle&function=chatRoomManage&idNumber="
				+ uid + "&action=getuserchatrooms";
		MyLogUtils.e("getChatRoomList", jsonString);
		// If encoding throws, the stack trace is printed and jsonString keeps the plain query,
		// which is then sent as is.
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The encoded text is appended straight after param= with no further encoding.
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// ChatRoomInfoList does the unwrapping of the message, map, result and data layers.
		ChatRoomInfoList chatRoomList = new ChatRoomInfoList();
		return hydrateAsSingleResource(response,
				chatRoomList);
	}

	/***
	 * 获取我加入的群组列表 getGroupList
	 * 
	 * @param uid
	 * @return
	 * @throws NeusoftServiceException
	 * @throws ParseException
	 */
	public GroupInfoList getGroupList(String uid)
			throws NeusoftServiceException, ParseException {
		String jsonString = "module=circle&function=chatRoomManage&idNumber="
				+ uid + "&action=getusergroups";
		MyLogUtils.e("getGroupList", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// Same request shape as getChatRoomList but with action getusergroups; GroupInfoList
		// parses the reply into GroupInfo entries.
		GroupInfoList groupList = new GroupInfoList();
		return hydrateAsSingleResource(response, groupList);
	}

	/***
	 * 创建群聊 createChatRoom 种子群接口
	 * 
	 * @param roomname
	 * @param description
	 * @param owner
	 * @param members
	 * @return 返回创建的群id
	 * @throws NeusoftServiceException
	 * @throws ParseException
	 * @throws JSONException
	 * @throws IOException
	*/

	public String createChatRoom(String roomname,
			String description, String owner, String members)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		// The four values are concatenated in this order after the action; members goes in in
		// whatever string form the caller built.
		String jsonString = "module=circle&function=chatRoomManage&action=createchatroom&roomname="+roomname+
				"&description="+description+"&owner="+owner+"&members="+members;
		MyLogUtils.e("createChatRoom", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// The body is read as text through entityString and parsed directly, so a body that is not
		// a JSON object throws JSONException to the caller.
		String jsonResponseString = entityString(response);
		JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		// The four optional layers are stepped through in order, each only when present. Here data
		// is an object, unlike in the list replies, so
		// {"message":{"map":{"result":{"data":{"id":"124"}}}}} yields "124".
		if (null != jsonResponseObject && jsonResponseObject.has("message")) {
			jsonResponseObject = jsonResponseObject.optJSONObject("message");
		}
		if (null != jsonResponseObject && jsonResponseObject.has("map")) {
			jsonResponseObject = jsonResponseObject.optJSONObject("map");
		}
		if (null != jsonResponseObject && jsonResponseObject.has("result")) {
			jsonResponseObject = jsonResponseObject.optJSONObject("result");
		}
		if (null != jsonResponseObject && jsonResponseObject.has("data")) {
			jsonResponseObject = jsonResponseObject.optJSONObject("data");
		}
		// The id is read from whichever object the walk stopped at.
		return JSONUtil.optString(jsonResponseObject, "id");
	}

	/***
	 * 获取群成员详情 getchatroomdetail
	 * 
	 * 群号：chatroomid
	 * @return 返回群成员列表
	 */
	public HuanXinChatRoomUserList getchatroomdetail(String chatroomid)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		String jsonString = "module=circle&function=chatRoomManage&chatroomid="
				+ chatroomid+"&action=getchatroomdetail";
		MyLogUtils.e("getchatroomdetail", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// HuanXinChatRoomUserList parses the member list through the same hydrateAsSingleResource
		// path as the list calls.
		HuanXinChatRoomUserList chatRoomUserList = new HuanXinChatRoomUserList();
		return hydrateAsSingleResource(response,
				chatRoomUserList);
	}

	/***
	 * 删除群聊 deletechatroom
	 * 
	 * 群号：chatroomid
	 * @return success :true
	 */
	public String deletechatroom(String chatroomid)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		String jsonString = "module=circle&function=chatRoomManage&action=deletechatroom&chatroomid="
				+ chatroomid;
		MyLogUtils.e("deletechatroom", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// Unlike createChatRoom, the result is the top-level "success" value, with no unwrapping.
		// org.json's optString gives an empty string when the key is missing, so
		// {"success":"true"} returns "true" and {} returns "".
		String jsonResponseString = entityString(response);
		JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		return jsonResponseObject.optString("success");
	}

	/***
	 * 群聊里删除人 deleteuserfromchatroom
	 * 
	 * 群号：chatroomid
	 * 
	 * members 见string方式
	 * @return success :true
	 */
	public String deleteuserfromchatroom(String chatroomid,
			String members) throws NeusoftServiceException, ParseException,
			IOException, JSONException {
		// Members come before chatroomid here and after it in addusertochatroom; each value still
		// sits under its own key.
		String jsonString = "module=circle&function=chatRoomManage&action=deleteuserfromchatroom&members="+members+
				"&chatroomid="+ chatroomid;
		MyLogUtils.e("deleteuserfromchatroom", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		String jsonResponseString = entityString(response);
		JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		return jsonResponseObject.optString("success");
	}

	/***
	 * 群聊里添加人addusertochatroom
	 * 
	 * 群号：chatroomid
	 * 
	 * members 见string方式
	 * 
	 * @return success :true
	 */
	public String addusertochatroom(String chatroomid,
			String members) throws NeusoftServiceException, ParseException,
			IOException, JSONException {
		String jsonString = "module=circle&function=chatRoomManage&chatroomid="+ chatroomid+
				"&action=addusertochatroom&members="+members;
		MyLogUtils.e("addusertochatroom", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// Same top-level "success" reading as deletechatroom.
		String jsonResponseString = entityString(response);
		JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		return jsonResponseObject.optString("success");
	}

	/***
	 * 群聊修改
	 * 
	 * 群号：chatroomid
	 * 
	 * modifyname 新群名称
	 * 
	 * description 新群描述
	 * 
	 * @return success :true
	 */
	public String modifychatroom(String chatroomid,
			String modifyname, String description)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		// description, modifyname and chatroomid each go under their own key, with both new values
		// joined in as given.
		String jsonString ="module=circle&function=chatRoomManage&description="+description+
				"&action=modifychatroom&modifyname=" + modifyname+
				"&chatroomid=" +chatroomid;
		MyLogUtils.e("modifychatroom", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + jsonString;
		HttpResponse response = connection.httpGet(url);
		// Returns the outer "success" value, or an empty string when that key is absent.
		String jsonResponseString = entityString(response);
		JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		return jsonResponseObject.optString("success");
	}
	
	
}
