/*
 * Main screen after login: a FrameLayout holds one tab view at a time, switched by the bottom tab
 * buttons. Each tab view is built the first time it is opened and kept, so going back to a tab
 * shows the same instance with its state. On start it shows the home tab, starts an update check
 * and, when a user is held, starts GetHuanxinUserNameTask for that uid with type "self". It also
 * routes returned activity results by code to the settings or home views, and passes task
 * callbacks on to ChatActivity or DemoHelper.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.user.HuanXinUserList;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetHuanxinUserNameTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.CheckUpdateTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.AppCenterGridView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Html5WebView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.LibraryHtml5WebView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.NoticeCenterView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.SettingView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.ShouyeView;

/**
 * 登录后的主页面：首页、应用、消息、网页、设置各页签，底部菜单切换
 */
public class NewHomeActivity extends BaseActivity {

	private FrameLayout mContent;
	private ShouyeView shouyeView;
	private AppCenterGridView appCenterGridView;
	private NoticeCenterView noticeCenterView;
	private Html5WebView html5WebView;
	private LibraryHtml5WebView libraryHtml5WebView;
	private SettingView settingView;
	/** 日程操作弹出框 */
	public PopupWindow mChooseRCPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_home);
		mContent = (FrameLayout) findViewById(R.id.home_content);
		// All six tab buttons share one listener, and the clicked view's id selects the tab.
		int[] tabs = { R.id.tab_shouye, R.id.tab_app, R.id.tab_notice, R.id.tab_web, R.id.tab_library, R.id.tab_setting };
		for (int id : tabs) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(v.getId());
				}
			});
		}
		// The group button opens HxGroupMainActivity instead of switching tabs.
		findViewById(R.id.tab_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewHomeActivity.this, HxGroupMainActivity.class));
			}
		});
		showTab(R.id.tab_shouye);
		new CheckUpdateTask().execute(this, getPackageName(), false);
		User curuser = getCurrentUser();
		// Skipped when getCurrentUser returns null.
		if (curuser != null) {
			new GetHuanxinUserNameTask().execute(this, curuser.uid, "self");
		}
	}

	private void showTab(int id) {
		View tab;
		// Any id not listed, including tab_shouye, falls to the default case and shows the home
		// view.
		switch (id) {
		case R.id.tab_app:
			if (appCenterGridView == null) {
				appCenterGridView = new AppCenterGridView(this);
			}
			tab = appCenterGridView;
			break;
		case R.id.tab_notice:
			if (noticeCenterView == null) {
				noticeCenterView = new NoticeCenterView(this);
			}
			tab = noticeCenterView;
			break;
		case R.id.tab_web:
			if (html5WebView == null) {
				// The web tabs' URLs are built from the connection's baseUrl plus a fixed path,
				// once, when the tab is first opened.
				html5WebView = new Html5WebView(this, NeusoftConnection.getInstance(this).baseUrl + "/web/tzgg.html");
			}
			tab = html5WebView;
			break;
		case R.id.tab_library:
			if (libraryHtml5WebView == null) {
				libraryHtml5WebView = new LibraryHtml5WebView(this, NeusoftConnection.getInstance(this).baseUrl + "/web/tsg.html");
			}
			tab = libraryHtml5WebView;
			break;
		case R.id.tab_setting:
			if (settingView == null) {
				settingView = new SettingView(this);
			}
			tab = settingView;
			break;
		default:
			if (shouyeView == null) {
				shouyeView = new ShouyeView(this);
			}
			tab = shouyeView;
		}
		// Only one child is ever present; onBackPressed relies on this when it reads child 0.
		mContent.removeAllViews();
		mContent.addView(tab);
	}

	/** 首页“更多”应用：切换到应用中心 */
	public void goToAppCenterGridView() {
		showTab(R.id.tab_app);
	}

	public void cancelChooseRCPopUpWindow() {
		// Dismissing a popup that is already hidden does nothing.
		if (mChooseRCPop != null) {
			mChooseRCPop.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps back through the history of the web tab on screen. The activity handles
		// back itself only when that tab has no history or a different tab is showing.
		View tab = mContent.getChildAt(0);
		if (tab == html5WebView && html5WebView.canGoBack()) {
			html5WebView.goBack();
		} else if (tab == libraryHtml5WebView && libraryHtml5WebView.canGoBack()) {
			libraryHtml5WebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/** 创建多人聊天的结果：成功则进入聊天室 */
	public void do_create_result(boolean questResult, String id, String roomname) {
		closeProgressDialog();
		// Needs a non-empty id; the chat opens with type 3, the type HXMainActivity uses for
		// rooms.
		if (questResult && id != null && !id.equals("")) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 3);
			intent.putExtra("userId", id);
			intent.putExtra("userName", roomname);
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** 环信用户的昵称和头像：交给DemoHelper保存到本地 */
	public void do_hxUserINfo_result(boolean questResult, HuanXinUserList list, String type) {
		// Forwarded unchanged to DemoHelper's shared instance.
		DemoHelper.getInstance().do_result(questResult, list, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The order of checks matters: result 10010 logs out first, then request codes 1001 to
		// 1004 go to the settings view if it was built, then result 10086 refreshes the home view.
		// For example, request 1002 with result 10086 goes to settings, not home.
		if (resultCode == 10010) {
			logout(null, true);
		} else if (requestCode >= 1001 && requestCode <= 1004 && settingView != null) {
			settingView.activityResult(requestCode, resultCode, data);
		} else if (resultCode == 10086 && shouyeView != null) {
			shouyeView.refreshShouyeData();
		}
	}
}
