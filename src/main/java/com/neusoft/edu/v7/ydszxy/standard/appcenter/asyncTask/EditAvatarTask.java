/*
 * Uploads a new avatar picture for a user off the UI thread and passes the server's reply string
 * to the screen that asked. The params are positional: caller, picture path, uid, user name and
 * user uid. When the caller is NewHomeActivity, a SettingView must also be passed at index 5. The
 * reply is kept in mResult and delivered from onPostExecute, either to SettingActivity directly or
 * to that SettingView.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.SettingView;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

//修改头像异步任务 
public class EditAvatarTask extends AsyncTask {
	private SettingActivity mActivity;
	private SettingView mView;
	private NewHomeActivity mNewHomeActivity;
	private String uid;
	private String user_name;
	private String user_uid;
	private String mResult;
	private String picPath;
	private String unit_id;
	private String unit_name;
	NeusoftConnection appConnect;

	@Override
	protected Object doInBackground(Object... params) {
		if (params[0] instanceof NewHomeActivity) {
			mNewHomeActivity = (NewHomeActivity) params[0];
			// A NewHomeActivity caller must therefore pass six parameters, because the view in
			// slot 5 is where its result goes.
			mView = (SettingView) params[5];
			appConnect = NeusoftConnection.getInstance(mNewHomeActivity);
		} else if (params[0] instanceof SettingActivity) {
			mActivity = (SettingActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mActivity);
		}
		picPath = params[1].toString();
		uid = params[2].toString();
		user_name = params[3].toString();
		user_uid = params[4].toString();

		UserService mService = new UserService(appConnect);
		try {
			// The service receives the name before the uid, which is not the order used in params.
			mResult = mService.EditAvatar(picPath, user_name, uid, user_uid);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
			return false;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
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
			mActivity.do_result(questResult, mResult);
		} else if (mNewHomeActivity != null) {
			// For a NewHomeActivity caller the activity itself is not called; only the SettingView
			// taken from params[5] is.
			mView.do_result(questResult, mResult);
		}
		super.onPostExecute(result);
	}
}
