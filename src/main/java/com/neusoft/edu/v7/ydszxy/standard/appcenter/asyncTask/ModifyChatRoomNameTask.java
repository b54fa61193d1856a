/*
 * Renames a chat room and updates its description through the chat room service, then reports to
 * GroupDetailsActivity. Parameters are the activity, room id, new name and description, and each
 * of the last three is turned into a string.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.hyphenate.chatuidemo.ui.GroupDetailsActivity;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.chatroom.ChatRoomService;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class ModifyChatRoomNameTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Holds the string the service returns for the modify call; it is null when the call threw.
	 */
	private String mSuccess;
	private GroupDetailsActivity mActivity;
	private String chatroomid;
	private String modifyname;
	private String description;

	@Override
	protected Object doInBackground(Object... params) {
		boolean result = false;
		mActivity = (GroupDetailsActivity) params[0];
		chatroomid = params[1].toString();
		modifyname = params[2].toString();
		description = params[3].toString();

		NeusoftConnection appConnect = NeusoftConnection
				.getInstance(mActivity);
		ChatRoomService mService = new ChatRoomService(appConnect);

		try {
			// Any of the four caught exceptions skips the next line, so result remains false.
			mSuccess = mService.modifychatroom(chatroomid, modifyname, description);
			result = true;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean questResult = Boolean.valueOf(String.valueOf(result))
				.booleanValue();
		// Receives the success flag and the service's returned text on the UI thread.
		mActivity.do_modiftChatroomName_result(questResult, mSuccess);
		super.onPostExecute(result);
	}
}
