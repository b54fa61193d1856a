/*
 * Decides where the app opens on launch. onCreate queues a message with zero delay, and the
 * handler then runs on the main thread once onCreate has returned. The handler rebuilds a User
 * from the default shared preferences and opens the home screen when a uid is stored, or the
 * pre-login screen when it is not. On the first run, onCreate also writes two flags into a
 * separate "imagelock" preferences file.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

public class Splash extends Activity {

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    private SharedPreferences mPreference;

    /**
     * Created as a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. Only message 1 does anything; any other what value falls
     * through to default and is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {

                case 1:
                    // Preferences are read fresh each time this message runs. Every key that is
                    // missing falls back to null, so a partly saved profile gives a User with some
                    // null fields.
                    mPreference = PreferenceManager.getDefaultSharedPreferences(Splash.this);
                    User curuser = new User();
                    if (mPreference != null) {
                        curuser.AVATAR_S_ID = mPreference.getString("AVATAR_S_ID", null);
                        curuser.UNIT_NAME = mPreference.getString("UNIT_NAME", null);
                        curuser.TYPE_NAME = mPreference.getString("TYPE_NAME", null);
                        curuser.UNIT_UID = mPreference.getString("UNIT_UID", null);
                        curuser.NICKNAME = mPreference.getString("NICKNAME", null);
                        curuser.USER_UID = mPreference.getString("USER_UID", null);
                        curuser.upix = mPreference.getString("upix", null);
                        curuser.AVATAR_P_ID = mPreference.getString("AVATAR_P_ID", null);
                        curuser.EMAIL = mPreference.getString("EMAIL", null);
                        curuser.BIRTHDAY = mPreference.getString("BIRTHDAY", null);
                        curuser.AVATAR_L_ID = mPreference.getString("AVATAR_L_ID", null);
                        curuser.POSITIONS = mPreference.getString("POSITIONS", null);
                        curuser.NATIVE_PLACE = mPreference.getString("NATIVE_PLACE", null);
                        curuser.RESOURCE_ID = mPreference.getString("RESOURCE_ID", null);
                        curuser.TELEPHONE = mPreference.getString("TELEPHONE", null);
                        curuser.OFFICE_PHONE = mPreference.getString("OFFICE_PHONE", null);
                        curuser.SEX_NAME = mPreference.getString("SEX_NAME", null);
                        curuser.USER_ALIAS = mPreference.getString("USER_ALIAS", null);
                        curuser.password = mPreference.getString("password", null);
                        curuser.CARD_ID = mPreference.getString("CARD_ID", null);
                        curuser.MOBILE = mPreference.getString("MOBILE", null);
                        curuser.uname = mPreference.getString("uname", null);
                        curuser.MOBILE_SHORT_NUMBER = mPreference.getString("MOBILE_SHORT_NUMBER", null);
                        curuser.uid = mPreference.getString("uid", null);
                    }
                    // The stored uid alone decides whether the user counts as logged in. Any of
                    // the other fields may still be null when this branch is taken.
                    if (curuser != null && curuser.uid != null ) {
                        Intent home = new Intent();
                        home.setClass(getApplicationContext(), NewHomeActivity.class);
                        // Started for result with request code 1000, and Splash is not finished
                        // here, so it stays under the home screen in the back stack. The pre-login
                        // branch below finishes Splash so that back does not return to it.
                        startActivityForResult(home, 1000);
                    } else {
                        intent.setClass(getApplicationContext(), BeforeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).addActivity(this);
        // Even with a zero delay the message is handled only after onCreate finishes. This means
        // the imagelock preference writes below always happen before the routing runs.
        mHandler.sendEmptyMessageDelayed(1, 0);
        SharedPreferences mySharedPreferences = getSharedPreferences("imagelock",
                Activity.MODE_PRIVATE);
        if (null != mySharedPreferences) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // The lock state is only logged; when the key is absent it reads as an empty string.
            String state = mySharedPreferences.getString("imagelockstate", "");
            MyLogUtils.e("zhm", "state:" + state);
            // A missing key defaults to true, so a fresh install counts as the first run. After
            // the commit below, later launches read false.
            boolean isFirstRun = mySharedPreferences.getBoolean("isFirstRun", true);
            if (isFirstRun == true) { // 第一次运行
                editor.putBoolean("isFirstRun", false);
                editor.putBoolean("isAcceptTips", true);
                // commit writes synchronously, so both flags are on disk before the queued routing
                // message is handled.
                editor.commit();
            }
        }
    }
}
