/*
 * Calls the user service's testNewApi with three empty strings on a background thread, using the
 * Splash screen only as the connection context. onPostExecute only passes the result to the base
 * class, so the outcome is not reported to anyone.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.Splash;

import org.apache.http.ParseException;

public class TestNewapiTask extends AsyncTask<Object, Object, Object>{
	private Splash mSplash;
	private String username;
	private String pwd;
	private String code;
	private String actiontype;
	private User user;
	@Override
	protected Object doInBackground(Object... params) {
		boolean result=false;
		mSplash = (Splash)params[0];
		NeusoftConnection appConnect = NeusoftConnection.getInstance(mSplash);
		UserService mService = new UserService(appConnect);
		try {
			// A service or parse exception is caught and leaves result false.
			mService.testNewApi("", "", "");
			result=true;

		} catch (NeusoftServiceException e) {
			e.printStackTrace();
		} catch (ParseException e) {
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
		super.onPostExecute(result);
	}
}
