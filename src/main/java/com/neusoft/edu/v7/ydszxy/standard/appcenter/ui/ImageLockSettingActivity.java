/*
 * Shows the screen for setting a gesture password. onCreate sets the layout and status bar color,
 * keeps the context and the current user, then sets up the title bar with escaped title text, a
 * back button that calls onBackPressed, and a hidden home button.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Title;

public class ImageLockSettingActivity extends BaseActivity{
	private Context mContext;
    //全局参数
    private Title mTitle;
    //登录用户信息
  	private User curuser = new User();

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_lock);
		//设置systemBar背景色
		Utils.setColor(this, R.color.top_color);
		mContext = this;
		// The user comes from the application object and replaces the placeholder User created at
		// field initialization.
		curuser = ((MyApplication)getApplication()).getCurrentUser();
		
		init();
	}
	/**
     * 初始化
     */
    private void init() {
    	findViewById();
    }

    /**
     * 初始化布局元素
     */
	private void findViewById() {
		mTitle=(Title)findViewById(R.id.title_layout);
		// The escaped string is the screen title.
		mTitle.setTitleText("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801");
		//设置返回键可见
		mTitle.setBackButtonVisibility(View.VISIBLE);
		mTitle.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回键响应
				onBackPressed();
			}
		});
       	//设置首页键不可见
		mTitle.setHomeButtonVisibility(View.INVISIBLE);
	}
}
