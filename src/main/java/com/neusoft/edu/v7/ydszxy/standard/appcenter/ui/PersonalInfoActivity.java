/*
 * Shows the current user's profile as label-and-value lines in one TextView built in code; the
 * view stays empty when no user is held.
 */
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
		User user = getCurrentUser();
		TextView info = new TextView(this);
		if (user != null) {
			String[] names = { "姓名", "学工号", "单位", "类别", "性别", "手机", "邮箱" };
			// Each value lines up with the label at the same index, and a null value shows as
			// empty text.
			String[] values = { user.uname, user.uid, user.UNIT_NAME, user.TYPE_NAME, user.SEX_NAME, user.MOBILE, user.EMAIL };
			for (int i = 0; i < names.length; i++) {
				info.append(names[i] + "：" + (values[i] == null ? "" : values[i]) + "\n");
			}
		}
		setContentView(info);
	}
}
