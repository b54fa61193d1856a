/*
 * Runs the version check off the UI thread: doInBackground takes the calling screen, a package
 * name and a Boolean flag, asks the server for that package's latest version, and compares it with
 * the running app's versionName. The server's path, version, size and notes are kept in fields so
 * that onPostExecute, on the UI thread, can hand them to whichever of the two screens started the
 * task. Callers must pass those three parameters in that order, and the result is one of the three
 * RESULT codes.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.util.JSONUtil;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.StringUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Checks the remote server for a newer version of the app.
public class CheckUpdateTask extends AsyncTask<Object, Integer, Integer> {
	/**
	 * Result codes returned by doInBackground and passed on to the screen's do_check_result.
	 */
	public static final int RESULT_NEED_UPDATE = 1;
	public static final int RESULT_NOTHING = 0;
	public static final int RESULT_CHECK_ERR = -1;
	/**
	 * Set from whichever screen is passed; if params[0] is neither type it stays null and a
	 * non-empty package name ends in RESULT_CHECK_ERR.
	 */
	NeusoftConnection appConnect;
	private String mDownloadUrl;   
	private String mFileName;
	private String mLastVersion;
	private String packageName = "";
	
	/**
	 * Only one of these is set per run, and onPostExecute reports to the home screen first if it
	 * is set.
	 */
	private NewHomeActivity mActivity;
	private SettingActivity mSettingActivity;
	
	private boolean isSetting = false;
	private int size;
  	private String mUpdateInfo;

	@Override
	protected Integer doInBackground(Object... params) {
		int result = RESULT_NOTHING;
		if (params[0]  instanceof NewHomeActivity) {
			mActivity = (NewHomeActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mActivity);
		}else if (params[0] instanceof SettingActivity) {
			mSettingActivity = (SettingActivity) params[0];
			appConnect = NeusoftConnection.getInstance(mSettingActivity);
		}		
		HttpResponse response_download = null;
		// params[1] is the package to query; params[2] must be a Boolean, which is passed back
		// unchanged in the callback.
		packageName = (String) params[1];
		isSetting = (Boolean) params[2];
		// An empty package name skips the request and reports RESULT_NOTHING rather than an error.
		if (! TextUtils.isEmpty(packageName)) {
			// Failure is assumed until a response is parsed, so any caught exception below leaves
			// this code.
			result = RESULT_CHECK_ERR;
			if(appConnect != null){
				JSONObject json_result = null;

		        try {
		        	// the request is DES encoded; the plain request is sent if encoding fails
		        	String reqStr = "method=getAppVersion" + "&pgName=" + packageName;
		        	try {
		        		reqStr = DESCoderUtils.desEncode(reqStr);
		        		String decodeStr = DESCoderUtils.desDecode(reqStr);
		        		MyLogUtils.e("zhmzhm", reqStr);
		        		MyLogUtils
		        				.e("zhmzhm",
		        						"B7F624BDC748072A9648605037888DD041106D3441FD0EA875F2347A59083B5D443D93B7385426EB06F9F8B0596431F604238FD0A11ACF7EB4C73D8918EC5E7A6941D94F714CCAC0");
		        		MyLogUtils.e("zhmzhm", decodeStr);
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
					// The query string, encoded or not, is appended straight to the path; a
					// NeusoftServiceException leaves the response null.
					response_download = appConnect
							.httpGet("/tp_up/up/mobile/ifs/" + reqStr);
				} catch (NeusoftServiceException e1) {
					e1.printStackTrace();
				}
		        if(response_download != null){
				    try {
						String strResponse_download = EntityUtils.toString(response_download.getEntity(),"UTF-8");
						json_result = new JSONObject(strResponse_download);
						// The version fields may sit at the top level or inside a nested message
						// object, and both shapes are accepted.
						if(json_result.has("message"))
							json_result = json_result.getJSONObject("message");
						mDownloadUrl =JSONUtil.optString(json_result, "PATH");
						mLastVersion =JSONUtil.optString(json_result, "VERSION");
						size =JSONUtil.optInt(json_result, "FILE_SIZE");
						mUpdateInfo =JSONUtil.optString(json_result, "UPDATE_INFO");
						// The installed version comes from the app's own package name, not from
						// the package that was queried.
						PackageInfo info = null;
						if (mActivity != null) {
							String pgname_current = mActivity.getApplicationContext().getPackageName();
							try {
								info = mActivity.getPackageManager().getPackageInfo(pgname_current, 0);
							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}	
						}else if (mSettingActivity != null) {
							String pgname_current = mSettingActivity.getApplicationContext().getPackageName();
							try {
								info = mSettingActivity.getPackageManager().getPackageInfo(pgname_current, 0);
							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}	
						}
						String version = null;
					    if(info!=null){
					    	version = info.versionName;
					    }
					    // compare the versions part by part (1.10 is newer than 1.9.9)
					    String[] last = mLastVersion.split("\\.");
					    String[] curr =  version.split("\\.");
					    int newer = 0;
					    // Missing parts count as 0, so server 2.0 against installed 2 ends with
					    // newer=0, while 3.1 against 3.0.9 stops at the second part with 1-0=1.
					    for (int i = 0; newer == 0 && i < Math.max(last.length, curr.length); i++) {
					    	newer = StringUtils.toInt(i < last.length ? last[i] : "0") - StringUtils.toInt(i < curr.length ? curr[i] : "0");
					    }
						// An update is reported only when the server gave both a path and a
						// version and its version is strictly greater; an equal or older one gives
						// RESULT_NOTHING.
						result = (TextUtils.isEmpty(mDownloadUrl) || TextUtils
								.isEmpty(mLastVersion))
								|| newer <= 0 ? RESULT_NOTHING
								: RESULT_NEED_UPDATE;
						if (result == RESULT_NEED_UPDATE) {
							/* use download's filename as reported by server, prefixed with the version */
							Uri uri_download = Uri.parse(mDownloadUrl);
							// For a path ending in app.apk and version 2.1 the file name becomes
							// 2.1app.apk, with no separator.
							List<String> segs = uri_download.getPathSegments();
                            mFileName = mLastVersion + segs.get(segs.size() - 1);
						}
				    } catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
		 }
		}
	}
		return result;
	}
	@Override
	public void onPostExecute(Integer result){
		if(mActivity != null){
			String downloadUrl = null;
			String filename = null;
			String version = null;
			if(result == RESULT_NEED_UPDATE){
				downloadUrl = mDownloadUrl;
				filename = mFileName;
				version = mLastVersion;
			}
			mActivity.do_check_result(result, downloadUrl, filename, version, isSetting, size, mUpdateInfo);
			return;
		}else if (mSettingActivity != null) { 
			String downloadUrl = null;
			String filename = null;
			String version = null;
			if(result == RESULT_NEED_UPDATE){
				downloadUrl = mDownloadUrl;
				filename = mFileName;
				version = mLastVersion;
			}
			mSettingActivity.do_check_result(result, downloadUrl, filename, version, isSetting, size, mUpdateInfo);
			return;
		}
	}
}
