package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.edu.api.user.User;

/**
 * 个人信息：显示当前登录用户的资料
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = getUser_2();
		TextView info = new TextView(this);
		if (user != null) {
			info.setText("姓名：" + user.uname + "\n学工号：" + user.uid + "\n单位：" + user.UNIT_NAME + "\n类别："
					+ user.TYPE_NAME + "\n性别：" + user.SEX_NAME + "\n手机：" + user.MOBILE + "\n邮箱：" + user.EMAIL);
		}
		setContentView(info);
	}
}
