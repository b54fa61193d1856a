/*
 * Shows a grid of application entries for the home screen, loaded in the background for the
 * current user. init inflates the layout and binds an empty adapter. It then starts
 * GetAppCenterInfoTask with the hosting activity, this view and the user id, and shows the
 * activity's progress dialog. do_result later closes that dialog, stores the returned list and
 * pushes it into the adapter. Tapping a cell opens WebDetailActivity with that entry's URL and
 * name, so mAppInfos is shared between the adapter refresh and the click handler.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.neusoft.edu.api.appInfo.AppInfo;
import com.neusoft.edu.api.appInfo.AppInfoList;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.AppCenterGridAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetAppCenterInfoTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.WebDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AppCenterGridView extends RelativeLayout {

	GridView mGridView;

	AppCenterGridAdapter mAppCenterGridAdapter;
	private boolean progressShow;
	private static final int sleepTime = 2000;
	private User curuser = new User();
	List<AppInfo> mAppInfos = new ArrayList<AppInfo>();
	private NewHomeActivity parent;

	public AppCenterGridView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// The context must be a NewHomeActivity; any other context fails this cast.
		parent = (NewHomeActivity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.app_main_grid, this);

		curuser = ((MyApplication) parent.getApplication()).getCurrentUser();
		initView();

		// Load the app list in the background; do_result receives it
		GetAppCenterInfoTask task = new GetAppCenterInfoTask();
		// The task is handed this view so it can report back through do_result.
		task.execute(parent, this, curuser.uid);
		parent.showProgressDialog();

	}

	public void refreshData() {
		// Hands the current mAppInfos to the adapter; until the task returns, this is the initial
		// empty list.
		mAppCenterGridAdapter.setData(mAppInfos);
	}

	private void initView() {
		findViewById(R.id.scan_btn).setVisibility(View.GONE);
		findViewById(R.id.setting_iv).setVisibility(View.GONE);
		curuser = ((MyApplication) parent.getApplication()).getCurrentUser();

		mGridView = (GridView) findViewById(R.id.gridView1);
		mAppCenterGridAdapter = new AppCenterGridAdapter(parent,
				new ArrayList<AppInfo>());
		mGridView.setAdapter(mAppCenterGridAdapter);
		mGridView.setOnItemClickListener(mOnClickListener);
		// At this point mAppInfos is still empty, so the grid starts with no cells.
		refreshData();
	}

	public void refreshView() {
		if (mAppCenterGridAdapter != null) {
			// Only redraws with data the adapter already has; it does not reload mAppInfos.
			mAppCenterGridAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent(parent, WebDetailActivity.class);

			// Position indexes mAppInfos, which matches the grid only while the adapter was last
			// filled from this same list.
			intent.putExtra("url", mAppInfos.get(position).URL);
			intent.putExtra("name", mAppInfos.get(position).APP_NAME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parent.startActivity(intent);
		}
	};

	public void do_result(boolean entityResult, AppInfoList appInfoList) {
		parent.closeProgressDialog();
		// A null result keeps the previous list, so a failed load leaves the grid as it was,
		// though the progress dialog is still closed.
		if (appInfoList != null) {
			mAppInfos = appInfoList.mAppInfos;
		}
		refreshData();
	}
}
