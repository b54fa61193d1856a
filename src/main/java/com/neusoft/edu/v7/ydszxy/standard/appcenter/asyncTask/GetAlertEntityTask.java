/*
 * Loads alert and notice information for a user off the UI thread and hands it to
 * NoticeCenterView. The params are a NewHomeActivity for the connection, the view and the uid.
 * Success is tracked in the entityResult field, not in the value doInBackground returns, which is
 * true on every normal exit; onPostExecute reads only the field.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.alertentity.AlertEntityFirstList;
import com.neusoft.edu.api.alertentity.AlertEntityService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.NoticeCenterView;

import org.apache.http.ParseException;

/**
 * 获取公告提醒列表异步线程
 */
public class GetAlertEntityTask extends AsyncTask {
	private NewHomeActivity mActivity;
	private NoticeCenterView mView;
	private String uid;
	/**
	 * It is written on the background thread and read in onPostExecute, and it stays false when
	 * the service throws a caught exception.
	 */
	private boolean entityResult;
	private AlertEntityFirstList alertNumberEntity;

	@Override
	protected Object doInBackground(Object... params) {
		mActivity = (NewHomeActivity) params[0];
		mView = (NoticeCenterView) params[1];
		uid = params[2].toString();

		NeusoftConnection appConnect = NeusoftConnection.getInstance(this.mActivity);

		AlertEntityService mService = new AlertEntityService(appConnect);
		try {
			// On a caught failure alertNumberEntity stays null, so the view receives false and
			// null.
			alertNumberEntity = mService.GetAlertNumberEntity(uid);
			entityResult = true;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
			entityResult = false;
		} catch (ParseException e) {
			e.printStackTrace();
			entityResult = false;
		}
		// onPostExecute ignores this value, so a failure is reported only through entityResult.
		return true;

	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		mView.do_result(entityResult, alertNumberEntity);
		super.onPostExecute(result);
	}

}
