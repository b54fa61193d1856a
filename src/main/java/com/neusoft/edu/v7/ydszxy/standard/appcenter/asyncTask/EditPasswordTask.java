/*
 * Changes a user's password through UserService off the UI thread and returns the server's reply
 * string to EditPasswordActivity. The params are caller, uid, new password and old password. Every
 * exception, including those caught by the final catch-all, gives false and leaves editResult
 * null.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.EditPasswordActivity;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class EditPasswordTask extends AsyncTask {

	private EditPasswordActivity mActivity;
	private String uid;
	private String newPassword;
	private String oldPassword;
	private String editResult;

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be an EditPasswordActivity; any other type throws ClassCastException here
		// on the background thread.
		mActivity = (EditPasswordActivity) params[0];
		uid = params[1].toString();
		newPassword = params[2].toString();
		oldPassword = params[3].toString();

		NeusoftConnection appConnect = NeusoftConnection.getInstance(mActivity);
		UserService mService = new UserService(appConnect);
		
		try {
			// The new password goes first, then the old one, then the uid, which differs from the
			// params order.
			editResult = mService.EditPassword(newPassword, oldPassword, uid);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
				return false;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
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
		// This runs on the UI thread after doInBackground, so the activity can update its views
		// from do_result.
		mActivity.do_result(questResult, editResult);
		super.onPostExecute(result);
	}

}
