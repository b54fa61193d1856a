/*
 * Builds the login form with account, password and verification-code fields, prefilled from the
 * default preferences when remembering was stored. Both the code button and the login button go
 * through login, which checks the account and the network, shows a progress dialog and starts
 * GetYZMTask or LoginTask with this view among its arguments. getYZM_result and login_result take
 * the outcomes. A successful login saves the credentials, registers the user with MyApplication,
 * starts GestureGetPwdTask and opens NewHomeActivity. do_getGestureState then stores the gesture
 * password and its on/off state.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.edu.api.gesture.GestureInfo;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GestureGetPwdTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetYZMTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.LoginTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.CountDownTimerUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;

@SuppressWarnings("deprecation")
public class LoginView extends RelativeLayout {

    private EditText editUid, editPwd, login_txt_yzm;
    /**
     * Read from the "isRem" preference in initValue and written back unchanged on a successful
     * login; it decides whether the password is saved or removed.
     */
    private boolean isRemAccount = false;
    private BeforeLoginActivity parent;
    private String ID;
    private TextView btnLogin, login_btn_yzm;
    GestureInfo mGestureInfo;

    public LoginView(Context context) {
        super(context);
        // The context must be a BeforeLoginActivity; its dialogs, network check and activity
        // launching are used throughout.
        parent = (BeforeLoginActivity) context;
        LayoutInflater mlInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mlInflater.inflate(R.layout.before_login_view, this);
        initView();
        initValue();
    }

    /**
     * The flag "getcode" requests a verification code and "vertifycode" logs in. Only the account
     * is required, and it is trimmed, so "   " is rejected. An empty password or code is passed on
     * as is.
     */
    private void login(String flag) {
        String uid = editUid.getText().toString();
        ID = uid;
        String pwd = editPwd.getText().toString();
        String yzmInput = login_txt_yzm.getText().toString();
        if (uid == null || TextUtils.isEmpty(uid.trim())) {
            editUid.requestFocus();
            Toast.makeText(parent, "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 网络检查
        if (parent.isNetworkAvailable(parent)) {
            parent.showProgressDialog(false);
            if (flag.equals("getcode")) {
                GetYZMTask lit = new GetYZMTask();
                lit.execute(parent, uid, pwd, this, "", "getcode");
            } else if (flag.equals("vertifycode")) {
                LoginTask lit = new LoginTask();
                lit.execute(parent, uid, pwd, this, yzmInput, "vertifycode");
            }
        } else {
            // Without a network no dialog is shown and no task starts.
            parent.showNetworkErrorDialog();
        }
    }

    private void initView() {
        editUid = (EditText) findViewById(R.id.login_txt_username);
        editPwd = (EditText) findViewById(R.id.login_txt_pwd);
        login_txt_yzm = (EditText) findViewById(R.id.login_txt_yzm);
        btnLogin = (TextView) findViewById(R.id.login_btn_login);
        login_btn_yzm = (TextView) findViewById(R.id.login_btn_yzm);
        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                login("vertifycode");
            }

        });
        login_btn_yzm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                login("getcode");
            }

        });
    }

    private void initValue() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(parent);
        if (prefs != null) {
            String username = prefs.getString("username", null);
            String password = prefs.getString("password", null);
            isRemAccount = prefs.getBoolean("isRem", false);
            // Fields are filled only when remembering is on and both stored values are non-empty;
            // otherwise both are cleared, so a saved username on its own is not shown.
            if (isRemAccount && username != null && password != null
                    && !username.equals("") && !password.equals("")) {
                editUid.setText(username);
                editPwd.setText(password);
            } else {
                editUid.setText("");
                editPwd.setText("");
            }
        }
    }

    public void getYZM_result(boolean isOK, User user) {
        if (isOK && user != null) {
            parent.closeProgressDialog();
            // 120000 ms at 1000 ms ticks gives 120 one-second steps on the code button before it
            // can be used again.
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(login_btn_yzm, 120000L, 1000L);
			mCountDownTimerUtils.start();
        } else {
            Toast.makeText(parent, "验证码获取失败", Toast.LENGTH_SHORT).show();
            parent.closeProgressDialog();
        }
    }

    /**
     * Success needs isOK, a non-null user and a non-empty uid; every other case shows the
     * network-failed message and closes the progress dialog. On success the dialog stays open here
     * and do_getGestureState closes it.
     */
    public void login_result(boolean isOK, User user) {

        if (isOK && user != null) {
            if (user != null && user.uid != null && !user.uid.equals("")) {

                // Puts the typed password on the user object before it is handed to MyApplication.
                user.password = editPwd.getText().toString();
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(parent);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    String uid = editUid.getText().toString();
                    String pwd = editPwd.getText().toString();
                    editor.putBoolean("isRem", isRemAccount);
                    editor.putString("username", uid);
                    // 只有记住账号时才保存密码
                    if (isRemAccount) {
                        editor.putString("password", pwd);
                    } else {
                        editor.remove("password");
                    }
                    // commit writes synchronously, so the values are stored before the home screen
                    // starts.
                    editor.commit();
                }
                ((MyApplication) parent.getApplication()).setUser(user);
                // The gesture lookup uses the uid returned in the user object, not the typed
                // account text.
                new GestureGetPwdTask().execute(parent, user.uid, this);
                Intent home = new Intent();
                home.setClass(parent.getApplicationContext(),
                        NewHomeActivity.class);
                // Request code 1000 lets BeforeLoginActivity recognise the home screen's result.
                parent.startActivityForResult(home, 1000);
            } else {
                Toast.makeText(parent, R.string.network_failed,
                        Toast.LENGTH_SHORT).show();
                parent.closeProgressDialog();
            }
        } else {
            Toast.makeText(parent, R.string.network_failed, Toast.LENGTH_SHORT)
                    .show();
            parent.closeProgressDialog();
        }
    }

    /**
     * Closes the progress dialog first in every case. When a result is present, its gesture
     * password is always saved. The lock state becomes "open" for "1" and "close" for "0", and is
     * left unchanged for any other value.
     */
    public void do_getGestureState(boolean isOk, GestureInfo mResult) {
        parent.closeProgressDialog();
        if (isOk && mResult != null && !mResult.equals("")) {
            Log.e("do_getGestureState", mResult.IS_OPEN_HPW);
            mGestureInfo = mResult;
            saveImageLockPwd(mResult.HAND_PASSWORD);
            if (mResult.IS_OPEN_HPW.equals("1")) {
                // 返回手势密码，开启
                saveOpenImageLockState("open");
            } else if (mResult.IS_OPEN_HPW.equals("0")) {
                saveOpenImageLockState("close");
            }

        }
    }

    /**
     * Both save helpers write to the private "imagelock" preferences file under "imagelockpwd" and
     * "imagelockstate"; readers must use the same file and keys.
     */
    public void saveImageLockPwd(String pwd) {
        SharedPreferences mySharedPreferences = parent.getSharedPreferences(
                "imagelock", parent.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("imagelockpwd", pwd);
        editor.commit();
    }

    public void saveOpenImageLockState(String state) {
        SharedPreferences mySharedPreferences = parent.getSharedPreferences(
                "imagelock", parent.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("imagelockstate", state);
        editor.commit();
    }

}
