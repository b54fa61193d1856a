/*
 * Fetches the member list and details of one chat room off the UI thread and delivers them to a
 * chat fragment or to one of two group screens. params[0] selects where the connection comes from,
 * params[1] is the room id, and params[2] is either an EaseChatFragment or null or empty when no
 * chat view is involved. A result counts as successful only when the service call returned and
 * both the list and its mChatRoomDetail are non-null.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupDetailsActivity;
import com.hyphenate.chatuidemo.ui.GroupPickContactsActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.chatroom.ChatRoomService;
import com.neusoft.edu.api.chatroom.HuanXinChatRoomUserList;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

//获取群聊详细信息异步任务 
public class GetChatRoomDetailTask extends AsyncTask {
	private GroupDetailsActivity mGroupDetailsActivity;
	private GroupPickContactsActivity mGroupPickContactsActivity;
	private String chatroomid;
	private HuanXinChatRoomUserList mUserList;
	/**
	 * This is set only when params[2] holds a fragment, and when set it takes precedence over both
	 * activity fields in onPostExecute.
	 */
	private EaseChatFragment mView;
	NeusoftConnection appConnect;
	private ChatActivity mActivity;

	@Override
	protected Object doInBackground(Object... params) {
		// A ChatActivity caller is only a connection source; its result reaches the
		// EaseChatFragment passed in params[2], or nobody if that slot is empty.
		if (params[0] instanceof ChatActivity) {
			mActivity = (ChatActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mActivity);
		} else if (params[0] instanceof GroupDetailsActivity) {
			mGroupDetailsActivity = (GroupDetailsActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mGroupDetailsActivity);
		} else if (params[0] instanceof GroupPickContactsActivity) {
			mGroupPickContactsActivity = (GroupPickContactsActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mGroupPickContactsActivity);
		}
		chatroomid = params[1].toString();
		// The slot must still be present when unused; null or the empty string means no fragment,
		// and anything else is cast to EaseChatFragment.
		if (params[2] == null || params[2].equals("")) {
			// 其他信息
		} else {
			// 获取聊天记录
			mView = (EaseChatFragment) params[2];
		}
		ChatRoomService mService = new ChatRoomService(appConnect);
		try {
			mUserList = mService.getchatroomdetail(chatroomid);
			return true;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
			return false;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// For example, if the call returns a list whose mChatRoomDetail is null, the receiver gets
		// false together with that non-null list.
		boolean questResult = (Boolean) result && mUserList != null && mUserList.mChatRoomDetail != null;
		if (mView != null) {
			mView.do_result(questResult, mUserList);
		} else if (mGroupDetailsActivity != null) {
			mGroupDetailsActivity.do_result(questResult, mUserList);
		} else if (mGroupPickContactsActivity != null) {
			mGroupPickContactsActivity.do_result(questResult, mUserList);
		}
		super.onPostExecute(result);
	}
}
