/*
 * Changes the user's password after local checks that both password fields are filled and the
 * confirmation matches. When online, EditPasswordTask is started with the uid, the new password
 * and the old password. do_result accepts only the answer "true" and then finishes with result
 * code 10010, which NewHomeActivity treats as a logout.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.EditPasswordTask;

/**
 * 修改密码界面，成功后返回10010（重新登录）
 */
public class EditPasswordActivity extends BaseActivity {
	private EditText edt_oldPwd, edt_newPwd, edt_confirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password_activity);
		edt_oldPwd = (EditText) findViewById(R.id.edit_old_pwd);
		edt_newPwd = (EditText) findViewById(R.id.edit_new_pwd);
		edt_confirmPwd = (EditText) findViewById(R.id.edit_confirm_pwd);
		findViewById(R.id.btn_submit_pwd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String oldPwd = edt_oldPwd.getText().toString();
		String newPwd = edt_newPwd.getText().toString();
		// The raw text is checked without trimming, so a password made only of spaces passes this
		// check.
		if (oldPwd.equals("") || newPwd.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(edt_confirmPwd.getText().toString())) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
		} else if (isNetworkAvailable(this)) {
			new EditPasswordTask().execute(this, getCurrentUser().uid, newPwd, oldPwd);
			showProgressDialog();
		} else {
			// When offline, a dialog is shown and no request starts.
			showNetworkErrorDialog();
		}
	}

	/** 修改密码的结果 */
	@Override
	public void do_result(boolean isOk, String editResult) {
		closeProgressDialog();
		// Any other answer, including null, keeps the page open for another try.
		if (isOk && "true".equals(editResult)) {
			Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
			setResult(10010);
			finish();
		} else {
			Toast.makeText(this, "密码修改失败，请检查原密码", Toast.LENGTH_SHORT).show();
		}
	}
}
