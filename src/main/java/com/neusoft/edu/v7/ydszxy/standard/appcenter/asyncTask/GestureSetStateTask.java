/*
 * Sends a user's gesture password and its status to the server off the UI thread, then reports the
 * reply to whichever of five screens started it. doInBackground tests the runtime type of
 * params[0] and stores it in the matching field, so at most one caller field is non-null per run.
 * onPostExecute tests those fields in the same order to route the result. Slots 2 to 4 hold the id
 * number, status and gesture password. Slot 1 is read only as a SettingView for a NewHomeActivity
 * caller, yet every caller must fill it so the later indexes line up.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.gesture.GestureService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.FristGestureEditActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureEditActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureVerifyActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.SettingView;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 设置手势密码
 */
public class GestureSetStateTask extends AsyncTask {
	/**
	 * When this field is set, the result goes to mView rather than to the activity.
	 */
	private NewHomeActivity mActivity;
	private SettingView mView;
	private String idNumber;
	private String status;
	private String handpassword;
	private String mResult;
	NeusoftConnection appConnect;
	private SettingActivity mSettingActivity;
	private FristGestureEditActivity mFristGestureEditActivity;
	private GestureEditActivity mGestureEditActivity;
	private GestureVerifyActivity mGestureVerifyActivity;
	
	@Override
	protected Object doInBackground(Object... params) {
		// The first matching type wins, so only one branch assigns a caller field.
		if (params[0]instanceof NewHomeActivity) {
			mActivity = (NewHomeActivity) params[0];
			mView = (SettingView) params[1];
			appConnect = NeusoftConnection.getInstance(this.mActivity);
		}else if (params[0]instanceof GestureEditActivity) {
			mGestureEditActivity = (GestureEditActivity) params[0];
			appConnect = NeusoftConnection.getInstance(this.mGestureEditActivity);
		} else if (params[0]instanceof FristGestureEditActivity) {
			mFristGestureEditActivity = (FristGestureEditActivity) params[0];
			appConnect = NeusoftConnection.getInstance(this.mFristGestureEditActivity);
		} else if (params[0]instanceof SettingActivity) {
			mSettingActivity = (SettingActivity) params[0];
			appConnect = NeusoftConnection.getInstance(this.mSettingActivity);
		}else if (params[0]instanceof GestureVerifyActivity) {
			mGestureVerifyActivity = (GestureVerifyActivity) params[0];
			appConnect = NeusoftConnection.getInstance(this.mGestureVerifyActivity);
		}
		idNumber = params[2].toString();
		status = params[3].toString();
		handpassword = params[4].toString();
		
		GestureService mService = new GestureService(appConnect);		
		try {
			// The service takes id number, gesture password and status, which is not the order
			// used in params.
			mResult = mService.setHandPassWord(idNumber, handpassword, status);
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
			// This catch has no return of its own; control reaches the return false below.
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
		if (mActivity != null) {
			// NewHomeActivity callers receive the result through the SettingView taken from
			// params[1].
			mView.do_setGestureState(questResult, mResult);
		}else if (mGestureEditActivity != null) {
			mGestureEditActivity.do_setGestureState(questResult, mResult);
		} else if (mFristGestureEditActivity != null) {
			mFristGestureEditActivity.do_setGestureState(questResult, mResult);
		} else if (mSettingActivity != null) {
			mSettingActivity.do_setGestureState(questResult, mResult);
		} else if (mGestureVerifyActivity != null) {
			mGestureVerifyActivity.do_setGestureState(questResult, mResult);
		}
		super.onPostExecute(result);
	}

}
