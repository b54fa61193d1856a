/*
 * Base for the app's screens: each activity registers itself with MyApplication when created. It
 * offers shared helpers for a reused progress dialog, a connectivity check, the gesture lock state
 * kept in the "imagelock" preferences, the current user and logout. It also holds default result
 * callbacks that subclasses override or call. Among them are do_result, which only closes the
 * progress dialog, and do_check_result, which turns an update check result into a download prompt.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.CheckUpdateTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.UpdateService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;

/**
 * 所有页面的基类：进度框、网络检查、手势锁状态、当前用户、版本更新结果
 */
public class BaseActivity extends Activity {

	/** 正在调用相机/相册，返回时不做手势验证 */
	public boolean gotoCamera = false;
	/**
	 * Created on the first show and reused after that, so repeated show calls never stack dialogs.
	 */
	private ProgressDialog mProgressDialog;
	/** 表情弹出框 */
	protected PopupWindow mFacePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(this);
	}

	public void showProgressDialog() {
		// The default is cancelable; the dialog has no cancel listener, so the back key only hides
		// it.
		showProgressDialog(true);
	}

	public void showProgressDialog(boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("请稍候...");
		}
		// Reapplied on every call because the dialog object is reused.
		mProgressDialog.setCancelable(cancelable);
		// Nothing is shown while the activity is finishing, and the isShowing check makes a second
		// call do nothing.
		if (!isFinishing() && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void closeProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showNetworkErrorDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.network_failed).setMessage("请检查网络连接后再试")
				.setPositiveButton(R.string.yes, null).show();
	}

	public String getOpenImageLockState() {
		SharedPreferences sp = getSharedPreferences("imagelock", MODE_PRIVATE);
		// Returns "close" when no state was ever saved.
		return sp.getString("imagelockstate", "close");
	}

	public void saveOpenImageLockState(String state) {
		// commit writes synchronously, so a read right after this sees the new state.
		getSharedPreferences("imagelock", MODE_PRIVATE).edit().putString("imagelockstate", state).commit();
	}

	public User getCurrentUser() {
		return ((MyApplication) getApplication()).getCurrentUser();
	}

	/** 子页面的任务结果（如头像、密码修改） */
	public void do_result(boolean isOk, String result) {
		closeProgressDialog();
	}

	/** 注销：清除用户并回到登录前页面 */
	public void logout(String uid, boolean withoutAsk) {
		// Clears the user through MyApplication, then calls realExit.
		MyApplication app = (MyApplication) getApplication();
		app.logoutUser();
		app.realExit();
	}

	/** 版本检测的结果：有新版本时询问并下载 */
	public void do_check_result(int result, final String downloadUrl, final String fileName, String version,
			boolean isSetting, int size, String updateInfo) {
		closeProgressDialog();
		// Only RESULT_NEED_UPDATE opens the prompt; other results show a toast, and only when
		// isSetting is true.
		if (result == CheckUpdateTask.RESULT_NEED_UPDATE) {
			new BaseDialog.Builder(this).setTitle(R.string.update_yes_no_dialog_title)
					.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The download runs in UpdateService, started explicitly with the
							// DOWNLOAD_UPDATES action, the URL and the file name.
							Intent intent = new Intent(UpdateService.DOWNLOAD_UPDATES);
							intent.setClass(BaseActivity.this, UpdateService.class);
							intent.putExtra("downloadUrl", downloadUrl);
							intent.putExtra("filename", fileName);
							startService(intent);
						}
					}).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		} else if (isSetting) {
			// Any result other than RESULT_NOTHING is reported as a failed check.
			Toast.makeText(this, result == CheckUpdateTask.RESULT_NOTHING ? "已是最新版本" : "版本检测失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void cancelFacePopUpWindow(boolean keep) {
		if (mFacePop != null && mFacePop.isShowing()) {
			mFacePop.dismiss();
		}
	}

	public void appendEditContent(String faceText) {
		View focus = getCurrentFocus();
		// Face text goes to the focused view only if it is an EditText; otherwise it is dropped.
		if (focus instanceof EditText) {
			((EditText) focus).append(faceText);
		}
	}
}
