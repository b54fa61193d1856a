/*
 * Pre-login screen with three tabs that share one FrameLayout: login, a school page loaded from
 * the server's base URL, and a campus map with a pop-up layer. Each tab click swaps the frame's
 * single child through showView.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BeforeMapView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BeforeSchoolView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.LoginView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.MapPopUpView;

/**
 * 登录前页面：登录、学校简介、校园地图
 */
public class BeforeLoginActivity extends BaseActivity implements OnClickListener {

	private FrameLayout mContent;
	private View mLoginView, mSchoolView, mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_login_activity);
		mContent = (FrameLayout) findViewById(R.id.before_login_content);
		findViewById(R.id.before_login_tab_login).setOnClickListener(this);
		findViewById(R.id.before_login_tab_school).setOnClickListener(this);
		findViewById(R.id.before_login_tab_map).setOnClickListener(this);
		// The login view is built first and shown at once. The other two are built on first use
		// and then reused, so they keep their state between tab switches.
		mLoginView = new LoginView(this);
		showView(mLoginView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.before_login_tab_school:
			if (mSchoolView == null) {
				mSchoolView = new BeforeSchoolView(this, NeusoftConnection.getInstance(this).baseUrl + "/web/school.html");
			}
			showView(mSchoolView);
			break;
		case R.id.before_login_tab_map:
			if (mMapView == null) {
				// The map and the pop-up are stacked in one frame; the pop-up is added last, so it
				// draws on top.
				FrameLayout map = new FrameLayout(this);
				map.addView(new BeforeMapView(this));
				map.addView(new MapPopUpView(this));
				mMapView = map;
			}
			showView(mMapView);
			break;
		// Any other clicked view, including the login tab, shows the login view.
		default:
			showView(mLoginView);
			break;
		}
	}

	private void showView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 closes this page; other results leave it open.
		if (requestCode == 1000) {
			finish();
		}
	}
}
