/*
 * Creates a chat room on the server off the UI thread and reports the outcome to whichever screen
 * started it. doInBackground reads a positional params array (caller screen, uid, room name,
 * members, description), gets a connection from the caller and stores the room id that
 * ChatRoomService returns. AsyncTask then runs onPostExecute on the UI thread, which passes the
 * success flag, that id and the room name back to the same caller.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.chatroom.ChatRoomService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.HxGroupMainActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

//创建群聊请求异步任务 
public class CreateChatRoomTask extends AsyncTask {
	/**
	 * Only one of this and mNewHomeActivity is set per run, and that choice decides where
	 * onPostExecute reports.
	 */
	private HxGroupMainActivity mActivity;
	private NewHomeActivity mNewHomeActivity;
	private String roomname;
	private String des;
	private String uid;
	private String members;
	private String mRoomId;

	@Override
	protected Object doInBackground(Object... params) {
		NeusoftConnection appConnect = null;
		// If params[0] is neither type, no caller field is set, appConnect stays null, and
		// onPostExecute notifies nobody.
		if (params[0] instanceof HxGroupMainActivity) {
			mActivity = (HxGroupMainActivity) params[0];

			appConnect = NeusoftConnection.getInstance(this.mActivity);
		} else if (params[0] instanceof NewHomeActivity) {
			mNewHomeActivity = (NewHomeActivity) params[0];

			appConnect = NeusoftConnection.getInstance(this.mNewHomeActivity);
		}
		uid = params[1].toString();
		roomname = params[2].toString();
		members = params[3].toString();
		des = params[4].toString();
		ChatRoomService mService = new ChatRoomService(appConnect);
		try {
			// mRoomId stays null when this call throws, so the caller gets false together with a
			// null id.
			mRoomId = mService.createChatRoom(roomname, des, uid, members);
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
		// The cast is safe only because every path in doInBackground returns a Boolean.
		boolean questResult = (Boolean) result;
		if (mActivity != null) {
			mActivity.do_create_result(questResult, mRoomId, roomname);
		} else if (mNewHomeActivity != null) {
			mNewHomeActivity.do_create_result(questResult, mRoomId, roomname);
		}
		super.onPostExecute(result);
	}
}
