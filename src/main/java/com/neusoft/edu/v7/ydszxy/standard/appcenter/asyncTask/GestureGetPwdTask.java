/*
 * Fetches a user's gesture password information by id number off the UI thread and gives it to the
 * LoginView that asked. The params are a BeforeLoginActivity, used only to obtain the connection,
 * then the id number, then the LoginView. The fetched GestureInfo is kept in mResult and handed
 * over with a success flag once the background work ends.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.gesture.GestureInfo;
import com.neusoft.edu.api.gesture.GestureService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.LoginView;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 获取手势密码 status
 */
public class GestureGetPwdTask extends AsyncTask {
	private BeforeLoginActivity mBeforeLoginActivity;
	private LoginView mLoginView;
	private String idNumber;
	NeusoftConnection appConnect;
	private GestureInfo mResult;
	
	@Override
	protected Object doInBackground(Object... params) {		
		// Unless params[0] is a BeforeLoginActivity, this cast throws ClassCastException.
		mBeforeLoginActivity = (BeforeLoginActivity) params[0];
		appConnect = NeusoftConnection.getInstance(this.mBeforeLoginActivity);
		idNumber = params[1].toString();
		mLoginView = (LoginView) params[2];
		
		GestureService mService = new GestureService(appConnect);		
		try {
			// mResult stays null on any caught failure, so the view then receives false and null.
			mResult = mService.showHandPassWordInfo(idNumber);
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
			// Unlike the other catches, this one does not return; control reaches the return false
			// below.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean questResult = (Boolean) result;
		// The check skips the callback when null was passed in the view slot.
		if (mBeforeLoginActivity != null && mLoginView != null) {
			mLoginView.do_getGestureState(questResult, mResult);
		}
		super.onPostExecute(result);
	}

}
