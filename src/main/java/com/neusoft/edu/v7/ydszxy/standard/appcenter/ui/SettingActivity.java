/*
 * Runs the personal settings screen. init wires each row of the layout to a listener that starts
 * another screen, flips a switch, or starts a background task. Those tasks report back through
 * do_result and do_setGestureState, each of which closes the progress dialog the listener opened.
 * The avatar flow runs in a fixed order: the chooser popup, then the camera or gallery, then
 * onActivityResult and activityResult, then the crop screen, then savePic under PHOTO_DIR, and
 * finally an EditAvatarTask upload. The tips switch is kept in default SharedPreferences under
 * "isAcceptTips". Both logout and a 10010 result from a started screen close this screen with
 * result code 10010.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.HXMainActivity;
import com.neusoft.edu.api.gesture.GestureInfo;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.EditAvatarTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GestureSetStateTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.PictureHelper;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureEditActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureVerifyActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.CheckUpdateTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.SettingUploadPicPopView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Title;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人设置界面
 *
 */
public class SettingActivity extends BaseActivity {
	/**
	 * Fetched from the application in init. Its uid goes out with the gesture, avatar and logout
	 * calls. Its upix is the image address shown in the avatar view and is replaced after a
	 * successful upload.
	 */
	public User curuser;
    /** 标题栏 */
    public Title mTitle;
    /** 个人头像 */
    ImageView img_Avater;

    /** 各设置项按钮 */
    private LinearLayout btn_editPersonal, btn_personalHomepage, btn_editPassword, btn_imageLock, btn_about, btn_huihua;
    /** 是否开启手势密码锁定 */
    private ImageView img_isOpenImageLock;
    /** 功能介绍按钮 */
    private LinearLayout btn_functionIntro;
    /** 是否接收新消息提醒 */
    private ImageView img_isAcceptTips;
    /** 版本检测按钮 */
    private LinearLayout btn_checkVersion;
    /** 软件版本 */
    private TextView txt_versionText;

    /**
     * 退出登录按钮
     */
    private Button btn_logout;

    /**
     * Starts true and is overwritten from preferences in init. The tips switch flips it, and
     * onClose writes it back on every flip.
     */
    private boolean isAcceptTips = true;
    /**
     * Stays null when the package lookup in init fails, and in that case the version label is left
     * empty.
     */
    private PackageInfo pi = null;
    /**
     * Mirrors the gesture-lock switch. init sets it from the stored state and each click flips it.
     * do_setGestureState sets it back to true when switching off fails, and do_getGestureState
     * overwrites it from the server answer.
     */
    private boolean isOpenImageLock = false;
    private TextView txt_imageLockState;

    /**
     * The saved photo file is restored before init runs. This way a camera result that arrives
     * after the system recreated this screen still finds the file the camera wrote to.
     */
    @SuppressLint("ResourceAsColor")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        Utils.setColor(this, R.color.top_color);
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
        init();
    }

    /** 拍照期间本页可能被系统回收，保存照片文件的位置 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putSerializable("photo_file", mCurrentPhotoFile);
    }

    /** sharedPreferences */
    SharedPreferences sharedPreferences;

    /**
     * Sets up the title, reads the package info, current user and preferences, then wires every
     * row. curuser must already be set when the avatar code at the end reads curuser.upix.
     */
    private void init() {
        mTitle = (Title) findViewById(R.id.title_layout);
        mTitle.setBackButtonVisibility(View.VISIBLE);
        mTitle.setHomeButtonVisibility(View.INVISIBLE);
        mTitle.setTitleText("设置");
        mTitle.setBackButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        String packageName = getApplicationContext().getPackageName();
        try {
            // Used only for the version label. On failure the trace is printed and pi stays null.
            pi = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        curuser = ((MyApplication) getApplication()).getCurrentUser();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences != null) {
            // The default of true means that with no stored value the tips switch shows as on.
            isAcceptTips = sharedPreferences.getBoolean("isAcceptTips", true);
        }

        /** 个人头像 */
        btn_editPersonal = (LinearLayout) findViewById(R.id.btn_edit_personal);
        btn_editPersonal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopUpWindow();
            }
        });
        
        /** 空间 */
        btn_personalHomepage = (LinearLayout) findViewById(R.id.btn_personal_homepage);
        btn_personalHomepage.setVisibility(View.GONE);
        btn_personalHomepage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { 
            }
        });
        /** 编辑密码按钮 */
        btn_editPassword = (LinearLayout) findViewById(R.id.btn_edit_password);
        btn_editPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, EditPasswordActivity.class);
                // onActivityResult reacts to a result code of 10010 by closing this screen with
                // the same code.
                startActivityForResult(intent, 10010);
            }
        });

        /** 是否开启手势密码锁定 */
        img_isOpenImageLock = (ImageView) findViewById(R.id.btn_is_open_image_lock);
        // Only the exact stored value "open" counts as on; any other value shows the switch as
        // off.
        if (getOpenImageLockState().equals("open")) {
            isOpenImageLock = true;
        } else {
            isOpenImageLock = false;
        }
        if (isOpenImageLock) {
            img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
        } else {
            img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
        }

        img_isOpenImageLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click only shows the error dialog, and both the icon and
                // the flag stay as they were.
                if (isNetworkAvailable(SettingActivity.this)) {
                    // Switching off updates the icon and flag at once, then sends the uid with
                    // state 0 through GestureSetStateTask. The answer arrives in
                    // do_setGestureState, which either saves "close" or turns the switch back on.
                    if (isOpenImageLock) {
                        img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
                        isOpenImageLock = false;
                        GestureSetStateTask gss = new GestureSetStateTask();
                        gss.execute(SettingActivity.this, null, curuser.uid, 0, "");
                        showProgressDialog();
                    } else {
                        // Switching on only opens the gesture edit screen. Nothing is saved here,
                        // so the stored state is whatever that screen records.
                        img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
                        isOpenImageLock = true;
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, GestureEditActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showNetworkErrorDialog();
                }
            }
        });

        /** 手势设置 */
        btn_imageLock = (LinearLayout) findViewById(R.id.btn_edit_imagelock);
        btn_imageLock.setVisibility(View.GONE);
        btn_imageLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(SettingActivity.this)) {
                    // Verifying the current gesture is offered only while the lock is on;
                    // otherwise a toast asks the user to turn the switch on first.
                    if (isOpenImageLock) {
                        // 是开启手势密码的
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, GestureVerifyActivity.class);
                        intent.putExtra("from", "SettingView");
                        startActivity(intent);
                    } else {
                        Toast.makeText(SettingActivity.this, "请先打开手势密码锁定开关，再进行手势设置！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showNetworkErrorDialog();
                }
            }
        });

        /** 是否接收新消息提醒 */
        img_isAcceptTips = (ImageView) findViewById(R.id.btn_is_accept_tips);
        if (isAcceptTips) {
            img_isAcceptTips.setBackgroundResource(R.drawable.often_open);
        } else {
            img_isAcceptTips.setBackgroundResource(R.drawable.often_close);
        }

        // Declared final so the click listener and the registration callback below can both use
        // the same agent.
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        img_isAcceptTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, and everything after this block acts on the new
                // value.
                if (isAcceptTips) {
                    img_isAcceptTips.setBackgroundResource(R.drawable.often_close);
                    isAcceptTips = false;
                } else {
                    img_isAcceptTips.setBackgroundResource(R.drawable.often_open);
                    isAcceptTips = true;
                }
                if (isAcceptTips) {
                    // The alias calls run right after enable, and again from the registration
                    // callback once a registration id arrives. That callback defers them by
                    // posting through a Handler.
                    mPushAgent.enable(new IUmengRegisterCallback() {
                        @Override
                        public void onRegistered(final String registrationId) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MyLogUtils.e("zhmzhm", "device_token" + registrationId);
                                    mPushAgent.setAlias(getCurrentUser().uid,"shec");
                                    mPushAgent.setExclusiveAlias(getCurrentUser().uid,"shec");
                                }
                            });
                        }
                    });
                    MyLogUtils.e("zhmzhm", "mPushAgent.enable id----->" + mPushAgent.getRegistrationId());
                    mPushAgent.setAlias(getCurrentUser().uid,"shec");
                    mPushAgent.setExclusiveAlias(getCurrentUser().uid,"shec");
                } else {
                    // Turning tips off only disables the agent; the aliases set earlier are not
                    // touched here.
                    mPushAgent.disable();
                }
                // Persists the new switch value after every click, so the stored value always
                // matches the icon.
                onClose();
            }
        });

        /** 关于界面 */
        btn_about = (LinearLayout) findViewById(R.id.btn_about);
        btn_about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebDetailActivity.class);
                intent.putExtra("name", "关于");
                // The about page is a local asset shown by the web detail screen.
                intent.putExtra("url", "file:///android_asset/license.html");
                startActivity(intent);
            }
        });

        /** 回话界面 */
        btn_huihua = (LinearLayout) findViewById(R.id.btn_huihua);
        btn_huihua.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, HXMainActivity.class);
                intent.putExtra("flag", "huihuaSettingView");
                startActivity(intent);
            }
        });

        /** 功能介绍 */
        btn_functionIntro = (LinearLayout) findViewById(R.id.btn_function_intro);
        btn_functionIntro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /** 检测版本按钮 */
        btn_checkVersion = (LinearLayout) findViewById(R.id.btn_check_version);

        /** 版本信息 */
        txt_versionText = (TextView) findViewById(R.id.setting_version);
        if (pi == null) {
            txt_versionText.setText("");
        } else {
            // The version name is inserted into the version_info string resource.
            txt_versionText.setText(getString(R.string.version_info, pi.versionName));
        }

        /** 检测版本按钮 */
        btn_checkVersion = (LinearLayout) findViewById(R.id.btn_check_version);
        btn_checkVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is not closed by any method in this class.
                if (isNetworkAvailable(SettingActivity.this)) {
                    String packageName = getApplicationContext().getPackageName();
                    CheckUpdateTask cut = new CheckUpdateTask();
                    cut.execute(SettingActivity.this, packageName, false);
                    showProgressDialog();
                } else {
                    showNetworkErrorDialog();
                }
            }
        });

        /** 退出登录按钮 */
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false makes logout ask for confirmation first.
                logout(curuser.uid, false);
            }
        });
        
        img_Avater = (ImageView) findViewById(R.id.avater_img);
        // The image loads only for a non-empty address; otherwise the view keeps the image from
        // the layout. bg_photo_default is passed as the fallback image.
        if (curuser.upix != null && !curuser.upix.equals("")) {
        	((MyApplication)getApplication()).getmImageWorker().loadImage(curuser.upix, img_Avater, R.drawable.bg_photo_default);
        }
    }

    /** 保存消息提醒开关状态 */
    public void onClose() {
        // The preferences are fetched again if the field is still null, so this method also works
        // if called before init.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isAcceptTips", isAcceptTips);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }

    /* 用来标识请求照相功能的activity */
    private static final int CAMERA_WITH_DATA = 1001;
    /* 用来标识请求从相册选图功能的activity */
    private static final int PHOTO_PICKED_WITH_DATA = 1002;
    /* 用来标识请求裁切图片后的activity */
    private static final int CAMERA_CROP_DATA = 1003;
    /* 用来标识请求打开系统相册功能的Activity */
    private static final int CAMERA_LOCAL_DATA = 1004;
    /* 拍照的照片存储位置 */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/.digitalcampus/Camera");

    /**
     * Path of the cropped bitmap written in the crop branch of activityResult; doUploadPhoto sends
     * this file.
     */
    private String mCurrentFilePath;
    /**
     * The file the camera is told to write to. It is set in TakePhoto, read when the camera
     * returns, and carried across recreation by onSaveInstanceState.
     */
    private File mCurrentPhotoFile;
    /**
     * The chooser popup currently in use; each call to showChoosePopUpWindow replaces it.
     */
    PopupWindow mChoosePop;

    public void doChooseLocal() {
        // The chooser is dismissed before the picker opens so it is gone when this screen comes
        // back.
        cancelChoosePopUpWindow();
        doPickPhotoFromGallery();
    }

    public void doTakePhoto() {
        cancelChoosePopUpWindow();
        // The photo goes into PHOTO_DIR on external storage, so the camera is started only when
        // that storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TakePhoto();
        } else {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过系统相机拍照
     */
    protected void TakePhoto() {
        try {
            gotoCamera = true;
            // The result of mkdirs is ignored. An existing directory is fine, and a failure only
            // shows up later when the camera or savePic tries to write.
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            // With EXTRA_OUTPUT set, the camera writes to the given file rather than returning the
            // image. That is why the file is kept in mCurrentPhotoFile for the result branch.
            startActivityForResult(getCaptureIntent(mCurrentPhotoFile),CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未发现可用相机应用",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @category 选择系统相册Intent
     */
    public void getPhotoPickIntent() {
        PHOTO_DIR.mkdirs();// 创建照片的存储目录
        gotoCamera = true;
        // From KitKat on, the picker's result comes back as CAMERA_LOCAL_DATA and its URI is
        // turned into a file path first. Older versions use a chooser returning
        // PHOTO_PICKED_WITH_DATA, whose URI goes straight to the cropper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, CAMERA_LOCAL_DATA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), PHOTO_PICKED_WITH_DATA);
        }
    }

    /**
     * 用当前时间给取得的图片命名
     */
    @SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is a quoted literal, followed by the date and 24-hour time with underscores
        // between the parts. Two names made within the same second are therefore equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 封装调用照相功能的intent，指定拍照的照片存储位置的uri
     */
    public static Intent getCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uri.fromFile gives a file: scheme URI pointing at the exact path chosen in TakePhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * @category 拍照,选择照片完成返回
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    // 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                    uri = Uri.fromFile(mCurrentPhotoFile);
                    doCutPhoto(uri);
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    // 从相册返回的数据
                    uri = data.getData();
                    doCutPhoto(uri);
                    break;
                case CAMERA_CROP_DATA:
                    // 从剪切图片返回的数据
                    Bitmap bm = data.getParcelableExtra("data");
                    // A fresh timestamp name is used, so the cropped image is stored apart from
                    // the camera original unless both fall in the same second.
                    mCurrentFilePath = PHOTO_DIR + "/" + getPhotoFileName();
                    // Uploads only when a bitmap arrived and was written. Otherwise
                    // do_result(false, null) shows the failure toast.
                    if (bm != null && savePic(bm, mCurrentFilePath)) {
                        doUploadPhoto();
                    } else {
                        do_result(false, null);
                    }
                    break;
                case CAMERA_LOCAL_DATA:
                    // android4.4以上从相册返回的数据
                    Uri selectedImage = data.getData();
                    // The document URI from the picker is resolved to a file path and then wrapped
                    // in a file URI for the cropper.
                    String imagePath = PictureHelper.getPath(this, selectedImage);
                    Uri newUri = Uri.parse("file:///" + imagePath);
                    doCutPhoto(newUri);
                    break;
            }
        }
    }

    private boolean savePic(Bitmap bitmap, String fileName) {
        // try-with-resources closes the stream on every path. The method returns true after the
        // flush, and false when the file cannot be opened or written.
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null URI is ignored and no crop starts. Otherwise the crop asks for a 1:1 square scaled to
     * 300 by 300 pixels, returned inline, with the result routed to CAMERA_CROP_DATA.
     */
    private void doCutPhoto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_CROP_DATA);
            gotoCamera = true;
        }
    }

    protected void doUploadPhoto() {
        // Nothing happens when no cropped file path was recorded.
        if (mCurrentFilePath != null && !mCurrentFilePath.equals("")) {
        	if (isNetworkAvailable(this)) {
        		EditAvatarTask eat = new EditAvatarTask();
        		// The task sends the saved file with the user's uid, uname and USER_UID, and its
        		// answer comes back through do_result.
        		eat.execute(this, mCurrentFilePath, curuser.uid, curuser.uname, curuser.USER_UID);
        		showProgressDialog();
        	} else {
        		showNetworkErrorDialog();
        	}
        }
    }

    protected void doPickPhotoFromGallery() {
        // An ActivityNotFoundException thrown while starting the picker in getPhotoPickIntent is
        // caught here and shown as a toast.
        try {
            getPhotoPickIntent();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未发现可用相册应用",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回头像编辑的结果
     */
    @Override
    public void do_result(boolean isOk, String mResult) {
        // Success needs isOk together with a non-empty result. That result becomes the new upix,
        // is written back to the application with setUser, and is loaded into the avatar view.
        // This method is also called with false when the crop result could not be saved.
        closeProgressDialog();
        if (isOk && mResult != null && !mResult.equals("")) {
            Log.e("zhm", mResult);
            curuser.upix = mResult;
            ((MyApplication) getApplication()).setUser(curuser);
            if (curuser.upix != null && !curuser.upix.equals("")) {
            	((MyApplication)getApplication()).getmImageWorker().loadImage(curuser.upix, img_Avater);
            }
            Toast.makeText(this, "照片上传成功",Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(this, "照片上传失败，请稍后再试！",Toast.LENGTH_SHORT).show();
        }
    }

    /** 手势设置 */
    public void do_setGestureState(boolean isOk, String mResult) {
        // Answers the switch-off request made by the gesture switch. On success the stored state
        // becomes "close"; on failure the switch and icon return to on and a network toast is
        // shown.
        closeProgressDialog();
        if (isOk && mResult != null && !mResult.equals("")) {
            Log.e("do_setGestureState", mResult);
            saveOpenImageLockState("close");
        } else {
            // 关闭失败：开关恢复为开启
            isOpenImageLock = true;
            img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
            Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "1" in IS_OPEN_HPW means the lock is on, and any other value means off. On failure only the
     * progress dialog is closed.
     */
    public void do_getGestureState(boolean isOk, GestureInfo mResult) {
        closeProgressDialog();
        if (isOk && mResult != null && !mResult.equals("")) {
            Log.e("do_getGestureState", mResult.IS_OPEN_HPW);
            if (mResult.IS_OPEN_HPW.equals("1")) {
                isOpenImageLock = true;
            } else {
                isOpenImageLock = false;
            }
            if (isOpenImageLock) {
                img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
            } else {
                img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
            }

        }
    }

    public void cancelChoosePopUpWindow() {
        // Does nothing when no popup has been created yet or it is no longer showing.
        if (mChoosePop != null && mChoosePop.isShowing()) {
            mChoosePop.dismiss();
        }
    }

    /**
     * Builds a new full-screen, focusable popup each time. The back key is caught on the content
     * view and dismisses it, and a touch that reaches the content view's own listener also
     * dismisses it and consumes the event. It is anchored at the first child of the activity's
     * content view, and any exception while showing it is only logged.
     */
    public void showChoosePopUpWindow() {
        View popView = new SettingUploadPicPopView(this, null);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        popView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        cancelChoosePopUpWindow();
                        res = true;
                        break;
                }
                return res;
            }
        });
        mChoosePop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mChoosePop.setFocusable(true);
        mChoosePop.setBackgroundDrawable(new BitmapDrawable());
        mChoosePop.setOutsideTouchable(true);
        mChoosePop.getContentView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelChoosePopUpWindow();
                return true;
            }
        });
        try {
        	mChoosePop.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            MyLogUtils.e("", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 10010 result from any started screen, such as the password screen, closes settings and
        // passes the same code up to the caller.
        if (resultCode == 10010 && resultCode == 10010) {
            setResult(10010);
            finish();
        } else if (resultCode == RESULT_OK) {
            // Only the four photo request codes are forwarded; any other RESULT_OK answer is
            // ignored.
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                case PHOTO_PICKED_WITH_DATA:
                case CAMERA_CROP_DATA:
                case CAMERA_LOCAL_DATA:
                    activityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
	/**
	 * With withoutAsk true the screen closes at once with 10010. Otherwise a dialog asks first:
	 * the "yes" button is wired as the negative button and closes with 10010, while "no" only
	 * dismisses the dialog.
	 */
	@Override
	public void logout(final String uid,boolean withoutAsk){
		if (withoutAsk) {
			setResult(10010);
			finish();
		} else {
			BaseDialog mAlertDialog = new BaseDialog.Builder(this).setTitle(R.string.logout_title).setNegativeButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						setResult(10010);
						finish();
				}
			}).setPositiveButton(R.string.no,new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).create();
			mAlertDialog.show();
		}
    }
}
