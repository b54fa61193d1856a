/*
 * Loads the app center list for a user through ShouyeService off the UI thread and passes it to
 * AppCenterGridView. As in GetAlertEntityTask, doInBackground returns true on every normal exit.
 * The outcome travels in entityResult, which onPostExecute hands to the view along with the list.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.appInfo.AppInfoList;
import com.neusoft.edu.api.shouye.ShouyeService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.AppCenterGridView;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 获取应用中心列表异步线程
 */
public class GetAppCenterInfoTask extends AsyncTask {
	private NewHomeActivity mActivity;
	private AppCenterGridView mView;
	private String uid;
	/**
	 * The field starts false, so the IOException and JSONException paths report failure too, even
	 * though they never assign it.
	 */
	private boolean entityResult;
	private AppInfoList appInfoList;

	@Override
	protected Object doInBackground(Object... params) {
		mActivity = (NewHomeActivity) params[0];
		mView = (AppCenterGridView) params[1];
		uid = params[2].toString();

		NeusoftConnection appConnect = NeusoftConnection.getInstance(this.mActivity);

		ShouyeService mService = new ShouyeService(appConnect);
		try {
			// After any caught exception appInfoList stays null, so the view receives false with a
			// null list.
			appInfoList = mService.getAppCenterInfo(uid);
			entityResult = true;
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
			entityResult = false;
		} catch (ParseException e) {
			e.printStackTrace();
			entityResult = false;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;

	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result argument is not consulted; only entityResult and the list reach the view.
		mView.do_result(entityResult, appInfoList);
		super.onPostExecute(result);
	}

}
