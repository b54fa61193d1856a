/*
 * Reloads a user's chat room list and group list for the pull-to-refresh view inside
 * HxGroupMainActivity. Both service calls run one after the other on the background thread, and
 * only the second decides the returned success flag. onPostExecute passes that flag and both lists
 * to the view.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.chatroom.ChatRoomInfoList;
import com.neusoft.edu.api.chatroom.ChatRoomService;
import com.neusoft.edu.api.chatroom.GroupInfoList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.HxGroupMainActivity;

import org.apache.http.ParseException;

//获取群聊列表请求异步任务 
public class GetChatRoomListRefreshTask extends AsyncTask {
	private HxGroupMainActivity mActivity;
	/**
	 * This nested view type, not the activity, receives the refresh result.
	 */
	private HxGroupMainActivity.ExamplePullRefreshView mView;
	private String uid;
	private ChatRoomInfoList mChatRoomList;
	private GroupInfoList mGroupList;

	@Override
	protected Object doInBackground(Object... params) {
		mActivity = (HxGroupMainActivity) params[0];
		mView = (HxGroupMainActivity.ExamplePullRefreshView) params[1];
		uid = params[2].toString();

		NeusoftConnection appConnect = NeusoftConnection.getInstance(this.mActivity);

		ChatRoomService mService = new ChatRoomService(appConnect);
		try {
			// A caught failure here is only logged; mChatRoomList stays null and the group request
			// below still runs.
			mChatRoomList = mService.getChatRoomList(uid);
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			mGroupList = mService.getGroupList(uid);
			// true means only that the group list loaded; mChatRoomList may still be null.
			return true;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
			return false;
		} catch (ParseException e) {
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
		boolean questResult = (Boolean) result;
		mView.do_refresh_result(questResult, mChatRoomList, mGroupList);
		super.onPostExecute(result);
	}
}
