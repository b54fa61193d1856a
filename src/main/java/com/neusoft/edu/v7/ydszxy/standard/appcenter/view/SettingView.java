/*
 * Runs the settings screen shown inside NewHomeActivity. It wires switches for the gesture lock
 * and push notifications, plus entries for changing the password, the about page, chat, checking
 * for updates and logging out. Changing the avatar goes popup → camera or gallery → system crop →
 * a PNG saved under PHOTO_DIR → EditAvatarTask, which reports back through do_result. Every picker
 * is started with the host's startActivityForResult, so results arrive only when the host passes
 * them to onActivityResult with request codes 1001–1004. Background tasks report through
 * do_setGestureState and do_getGestureState, and the push switch is saved to default
 * SharedPreferences by onClose.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureEditActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture.GestureVerifyActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.EditPasswordActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.WebDetailActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.update.CheckUpdateTask;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The context passed to the constructor must be a NewHomeActivity. init casts it, and every
 * handler uses it to start activities, show dialogs and reach MyApplication.
 */
public class SettingView extends LinearLayout{

	private LinearLayout btn_editPersonal;
	private LinearLayout btn_personalHomepage;
	private LinearLayout btn_editPassword;
	private LinearLayout btn_imageLock;
	private ImageView img_isOpenImageLock;
	private ImageView img_isAcceptTips;
	private LinearLayout btn_about;
	private LinearLayout btn_functionIntro;
	private LinearLayout btn_checkVersion;
	private LinearLayout btn_huihua;
	private Button btn_logout;
	/**
	 * Defaults to on and is overwritten in init from the "isAcceptTips" preference. The push
	 * switch's image and the PushAgent enable/disable call both follow it.
	 */
	private boolean isAcceptTips = true;
	private TextView txt_versionText;
	private NewHomeActivity parent;
	public User curuser;
	/**
	 * Stays null if the package lookup fails, and then the version label is left empty.
	 */
	private PackageInfo pi = null;

	PopupWindow mChoosePop;

	/**
	 * Shared by all instances. The leading dot makes the folder under external storage hidden. It
	 * holds both the full camera shots and the cropped avatar files.
	 */
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/.digitalcampus/Camera");
	
	/**
	 * Path of the cropped avatar written in case 1003 of activityResult. doUploadPhoto reads it.
	 */
	private String mCurrentFilePath;
	/**
	 * The file the camera app is told to write to. Case 1003 of activityResult reads it back when
	 * the camera returns, so it must stay set between TakePhoto and that result.
	 */
	private File mCurrentPhotoFile;
	
	private TextView txt_imageLockState;
	
	ImageView img_Avater;

	/**
	 * 是否开启图案锁屏开关
	 * */
	private boolean isOpenImageLock = false;
	
	/**
	 * Loaded in init. onClose reloads it if it is still null.
	 */
	SharedPreferences prefs; 
	
	public SettingView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * parent must be assigned first because every later step goes through it. After that the view
	 * builds its UI from setting_view and attaches one click handler per entry.
	 */
	private void init(Context context) {
		parent = (NewHomeActivity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.setting_view, this);
		curuser = ((MyApplication) parent.getApplication()).getCurrentUser();

		// These two ids are hidden here, so they must exist in setting_view or findViewById
		// returns null and this line fails.
		findViewById(R.id.scan_btn).setVisibility(View.GONE);
		findViewById(R.id.setting_iv).setVisibility(View.GONE);

		String packageName = parent.getApplicationContext().getPackageName();
		try {
			pi = parent.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		curuser = ((MyApplication) parent.getApplication()).getCurrentUser();
		prefs = PreferenceManager.getDefaultSharedPreferences(parent);
		
		if (prefs != null) {
			isAcceptTips = prefs.getBoolean("isAcceptTips", true);
		}
		
		btn_editPersonal = (LinearLayout) findViewById(R.id.btn_edit_personal);
		btn_editPersonal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showChoosePopUpWindow();
			}
		});

		btn_personalHomepage = (LinearLayout) findViewById(R.id.btn_personal_homepage);
		btn_personalHomepage.setVisibility(View.GONE);
		btn_personalHomepage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		btn_editPassword = (LinearLayout) findViewById(R.id.btn_edit_password);
		btn_editPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(parent, EditPasswordActivity.class);
				parent.startActivityForResult(intent, 10010);
			}
		});

		img_isOpenImageLock = (ImageView) findViewById(R.id.btn_is_open_image_lock);
		// Any state other than the exact string "open" is treated as off.
		if (parent.getOpenImageLockState().equals("open")) {
			isOpenImageLock = true;
		}else {
			isOpenImageLock = false;
		}
		
		if (isOpenImageLock) {
			img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
		}else {
			img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
		}
		
		// Turning the lock off updates the image at once and sends state 0 through
		// GestureSetStateTask. do_setGestureState turns the switch back on if that call fails.
		// Turning it on only opens GestureEditActivity and changes no stored state here.
		img_isOpenImageLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (parent.isNetworkAvailable(parent)) {
					if (isOpenImageLock) {
						img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
						isOpenImageLock = false;
						GestureSetStateTask gss = new GestureSetStateTask();
						gss.execute(parent, SettingView.this, curuser.uid, 0, "");
						parent.showProgressDialog();
						// 真正关闭手势密码操作
					}else {
						img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
						isOpenImageLock = true;
						Intent intent = new Intent();
						intent.setClass(parent, GestureEditActivity.class);
						parent.startActivity(intent);
					}
				}else {
					parent.showNetworkErrorDialog();
				}
			}
		});
		
		// This entry is hidden, so its handler is unreachable unless the visibility changes.
		btn_imageLock = (LinearLayout) findViewById(R.id.btn_edit_imagelock);
		btn_imageLock.setVisibility(View.GONE);
		btn_imageLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (parent.isNetworkAvailable(parent)) {
					if (isOpenImageLock) {
					Intent intent = new Intent();
					intent.setClass(parent, GestureVerifyActivity.class);
					// 传递标识，告诉手势页面，是“设置”页面发来的
					intent.putExtra("from", "SettingView");
					parent.startActivity(intent);
					}else {
						Toast.makeText(parent, "请先打开手势密码锁定开关，再进行手势设置！", Toast.LENGTH_LONG).show();
					}
				}else {
					parent.showNetworkErrorDialog();
				}
			}
		});

		img_isAcceptTips = (ImageView) findViewById(R.id.btn_is_accept_tips);
		if (isAcceptTips) {
			img_isAcceptTips.setBackgroundResource(R.drawable.often_open);
		} else {
			img_isAcceptTips.setBackgroundResource(R.drawable.often_close);
		}

		// Created once per view. The toggle handler reuses it for enable, disable and alias calls.
		final PushAgent mPushAgent = PushAgent.getInstance(parent);
		img_isAcceptTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isAcceptTips) {
					img_isAcceptTips
							.setBackgroundResource(R.drawable.often_close);
					isAcceptTips = false;
				} else {
					img_isAcceptTips
							.setBackgroundResource(R.drawable.often_open);
					isAcceptTips = true;
				}
				
				
				// When enabled, the user id is set as both a normal and an exclusive alias of type
				// "shec", once right away and again after registration reports a device token.
				if (isAcceptTips) {
					mPushAgent.enable(new IUmengRegisterCallback() {
						@Override
						public void onRegistered(final String registrationId) {
							Handler handler = new Handler();  
							handler.post(new Runnable() {  
							     public void run() {
							    	 	MyLogUtils.e("zhmzhm", "device_token"+registrationId);
							    	 	
									 	mPushAgent.setAlias(parent.getCurrentUser().uid, "shec");
									 	mPushAgent.setExclusiveAlias(parent.getCurrentUser().uid, "shec");
							     }
							});
						}
					});
					MyLogUtils.e("zhmzhm","mPushAgent.enable id----->" + mPushAgent.getRegistrationId());
				 	mPushAgent.setAlias(parent.getCurrentUser().uid, "shec");
				 	mPushAgent.setExclusiveAlias(parent.getCurrentUser().uid, "shec");
				}else {
					mPushAgent.disable();
				}
				
				// The new switch value is saved on every tap, not only when the screen closes.
				onClose();

			}
		});

		btn_about = (LinearLayout) findViewById(R.id.btn_about);
		btn_about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(parent, WebDetailActivity.class);
				intent.putExtra("name", "关于");
				intent.putExtra("url", "file:///android_asset/license.html");
				parent.startActivity(intent);
			}
		});

		btn_huihua = (LinearLayout) findViewById(R.id.btn_huihua);
		btn_huihua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(parent, HXMainActivity.class);
				intent.putExtra("flag", "huihuaSettingView");
				parent.startActivity(intent);
			}
		});
		
		btn_functionIntro = (LinearLayout) findViewById(R.id.btn_function_intro);
		btn_functionIntro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// Looked up again below, where the click handler is attached.
		btn_checkVersion = (LinearLayout) findViewById(R.id.btn_check_version);

		txt_versionText = (TextView) findViewById(R.id.setting_version);
		// For example, with a versionName of "2.1" the label is the version_info string formatted
		// with "2.1".
		if (pi == null) {
			txt_versionText.setText("");
		} else {
			txt_versionText.setText(parent.getString(R.string.version_info,
					pi.versionName));
		}

		btn_checkVersion = (LinearLayout) findViewById(R.id.btn_check_version);
		btn_checkVersion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (parent.isNetworkAvailable(parent)) {
					String packageName = parent.getApplicationContext()
							.getPackageName();
					CheckUpdateTask cut = new CheckUpdateTask();
					cut.execute(parent, packageName, true);
					parent.showProgressDialog();
				}else {
					parent.showNetworkErrorDialog();
				}
			}
		});

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing false means the user is asked to confirm before logging out.
				logout(curuser.uid, false);
			}
		});

		img_Avater = (ImageView) findViewById(R.id.avater_img);
		// The server avatar is loaded only for a non-empty upix. With a non-empty upix,
		// bg_photo_default is shown until the image loads.
		if (curuser.upix != null && !curuser.upix.equals("")) {
			((MyApplication) parent.getApplication()).getmImageWorker()
					.loadImage(curuser.upix, img_Avater, R.drawable.bg_photo_default);
		}
	}
	
	/**
	 * commit writes synchronously, so the value is on disk when this returns. The null recheck
	 * lets it run even if init's lookup failed.
	 */
	public void onClose(){
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(parent);
		}
		
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isAcceptTips", isAcceptTips);
			editor.commit();
		}
	}

	/*********************************** 上传相片 ****************************************/
	/**
	 * 从本地选择
	 */
	public void doChooseLocal() {
		cancelChoosePopUpWindow();
		doPickPhotoFromGallery();
	}

	/**
	 * 拍照
	 */
	public void doTakePhoto() {
		// The camera writes to external storage, so the shot is only attempted when the external
		// storage state is mounted.
		cancelChoosePopUpWindow();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			TakePhoto();
		} else {
			Toast.makeText(parent, "SD卡不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The folder is created before the file is named. Then getCaptureIntent tells the camera to
	 * write the full image to mCurrentPhotoFile, and the result comes back as request 1001.
	 */
	protected void TakePhoto() {
		try {
			parent.gotoCamera = true;
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			parent
					.startActivityForResult(getCaptureIntent(mCurrentPhotoFile), 1001);// 用相机程序拍照
		} catch (ActivityNotFoundException e) {
			Toast.makeText(parent, "未发现可用相机应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开系统相册
	 */
	public void getPhotoPickIntent() {
		PHOTO_DIR.mkdirs();// 创建照片的存储目录
		parent.gotoCamera = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent i;
			i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			parent.startActivityForResult(i, 1004);

		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			parent.startActivityForResult(Intent.createChooser(intent, parent
					.getString(R.string.app_name)), 1002);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {// 用当前时间给取得的图片命名
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * EXTRA_OUTPUT makes the camera app save the full image to this file instead of returning a
	 * thumbnail.
	 */
	public static Intent getCaptureIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Dispatches on the request code. 1001 is the camera, 1002 the legacy gallery and 1004 the
	 * KitKat picker, and all three send their image to the crop step. 1003 is the crop result. A
	 * result other than RESULT_OK does nothing.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {// 拍照完毕后的动作
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		Uri uri;
		switch (requestCode) {
		case 1001:
			uri = Uri.fromFile(mCurrentPhotoFile); // 拍照或者从本地读取到相片的路径
			doCutPhoto(uri);// 剪切照片，重新获取bitmap
			break;
		case 1002:
			uri = data.getData();
			doCutPhoto(uri);
			break;
		case 1003:// 拿到剪切后的照片
			// The crop was started with return-data true, so the 300×300 bitmap comes back in the
			// "data" extra rather than in a file.
			Bitmap bm = data.getParcelableExtra("data"); // 拿到截图后的照片
			mCurrentFilePath = PHOTO_DIR + "/" + getPhotoFileName();
			if (bm != null && savePic(bm, mCurrentFilePath)) {// 将剪切后的照片保存
				doUploadPhoto();// 将保存后的照片上传
			} else {
				// A missing bitmap or a failed save is reported as an upload failure, which also
				// closes the progress dialog.
				do_result(false, null);
			}
			break;
		case 1004:// 4.4
			// in KITKAT (android 4.4) we need to init pic from a content
			// provider
			Uri selectedImage = data.getData();
			// The content Uri from ACTION_OPEN_DOCUMENT is turned into a file path so the crop
			// activity gets a file Uri.
			String imagePath = PictureHelper.getPath(parent, selectedImage);
			Uri newUri = Uri.parse("file:///" + imagePath);
			doCutPhoto(newUri);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only after the bitmap has been compressed and flushed. Opening or writing
	 * failures are caught and return false. The stream is closed by try-with-resources, and PNG
	 * compression ignores the quality value of 90.
	 */
	private boolean savePic(Bitmap b, String fileName) {
		try (FileOutputStream fos = new FileOutputStream(fileName)) { // 用照片名得到一个文件的输出流
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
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
	 * A null Uri starts no crop, so the flow stops without a result. The crop is asked for a 1:1
	 * ratio at 300×300, and the result comes back under request 1003.
	 */
	private void doCutPhoto(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");// 调用系统的剪切图片程序
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 设置宽高比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);// 设置剪切图片宽高
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			parent.startActivityForResult(intent, 1003);
			parent.gotoCamera = true;
		}
	}

	/**
	 * Starts the upload only when a path was saved and the network is up. EditAvatarTask gets this
	 * view so it can call do_result, which closes the progress dialog.
	 */
	protected void doUploadPhoto() {
		if (mCurrentFilePath != null && !mCurrentFilePath.equals("")) {
			if (parent.isNetworkAvailable(parent)) {
				EditAvatarTask eat = new EditAvatarTask();
				eat.execute(parent, mCurrentFilePath, curuser.uid,
					curuser.uname, curuser.USER_UID, SettingView.this);
				parent.showProgressDialog();
			}else {
				parent.showNetworkErrorDialog();
			}
				
		}
	}

	/**
	 * Catches the failure to launch a gallery or document picker and shows a toast instead.
	 */
	protected void doPickPhotoFromGallery() {// 调用系统相册程序选取相片
		try {
			getPhotoPickIntent();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(parent, "未发现可用相册应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts as success only if isOk is true and the returned avatar URL is non-empty. The URL is
	 * stored on curuser, the user is saved back to MyApplication and the avatar image is reloaded.
	 * Any other case shows the failure toast.
	 */
	public void do_result(boolean isOk, String mResult) {
		parent.closeProgressDialog();
		if (isOk && mResult != null && !mResult.equals("")) {
			Log.e("zhm", mResult);
			curuser.upix = mResult;
			((MyApplication) parent.getApplication()).setUser(curuser);
			if (curuser.upix != null && !curuser.upix.equals("")) {
				((MyApplication) parent.getApplication()).getmImageWorker()
						.loadImage(curuser.upix, img_Avater);
			}
			Toast.makeText(parent, "照片上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parent, "照片上传失败，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Only the switch-off path of the gesture lock uses this. On success with a non-empty
	 * response, "close" is saved on the host. A failure sets the switch and its image back to on.
	 */
	public void do_setGestureState(boolean isOk, String mResult) {
		parent.closeProgressDialog();
		if (isOk) {
			if (mResult != null && !mResult.equals("") ) {
				Log.e("do_setGestureState", mResult);
				parent.saveOpenImageLockState("close");
			}
		} else {
			// 关闭失败：开关恢复为开启
			isOpenImageLock = true;
			img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
			Toast.makeText(parent, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * The switch follows IS_OPEN_HPW, where "1" means on and any other value means off. If the
	 * call fails, only the progress dialog is closed and the switch is left as it was.
	 */
	public void do_getGestureState(boolean isOk, GestureInfo mResult) {
		parent.closeProgressDialog();
		if (isOk) {
			if (mResult != null && !mResult.equals("") ) {
				Log.e("do_getGestureState", mResult.IS_OPEN_HPW);
				// 把开关状态赋值
				if (mResult.IS_OPEN_HPW.equals("1")) {
					isOpenImageLock = true;
				} else {
					isOpenImageLock = false;
				}
				if (isOpenImageLock) {
					img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
				}else {
					img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
				}
			}
		}
	}

	/**
	 * Safe to call when no popup was ever shown or it is already closed.
	 */
	public void cancelChoosePopUpWindow() {
		if (mChoosePop != null && mChoosePop.isShowing()) {
			mChoosePop.dismiss();
		}
	}

	/**
	 * Builds a full-screen focusable popup with SettingUploadPicPopView, which is given this view.
	 * Back and any touch not handled by a child view close it. The empty BitmapDrawable background
	 * lets the PopupWindow handle outside touches. The popup is anchored to the first child of the
	 * activity's content root, and a failure to show it is only logged.
	 */
	public void showChoosePopUpWindow() {
		View popView = new SettingUploadPicPopView(parent, this);
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true);
		popView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					cancelChoosePopUpWindow();
					return true;
				}
				return false;
			}
		});
		mChoosePop = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mChoosePop.setFocusable(true);
		mChoosePop.setBackgroundDrawable(new BitmapDrawable());
		mChoosePop.setOutsideTouchable(true);
		mChoosePop.getContentView().setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				cancelChoosePopUpWindow();
				return true;
			}
		});
		try {
			mChoosePop.showAtLocation(((ViewGroup) parent
					.findViewById(android.R.id.content)).getChildAt(0),
					Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			MyLogUtils.e("", e.getMessage());
		}
	}

	/**
	 * The host activity passes its results here. Only codes 1001–1004 reach activityResult, so the
	 * host can use other request codes, such as 10010 for the password screen, without affecting
	 * the photo flow.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			activityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 退出登录
	 */
	public void logout(String uid, boolean withoutAsk) {
		if (withoutAsk) {
			((MyApplication) parent.getApplication()).logoutUser();
			((MyApplication) parent.getApplication()).realExit();
			((MyApplication) parent.getApplication()).exit();
			parent.finish();
		} else {
			final BaseDialog mAlertDialog = new BaseDialog.Builder(parent)
					.setTitle(R.string.logout_title).setNegativeButton(
							R.string.yes, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									((MyApplication) parent.getApplication())
											.logoutUser();
									((MyApplication) parent.getApplication())
											.realExit();
									((MyApplication) parent.getApplication())
											.exit();
									parent.finish();
								}
							}).setPositiveButton(R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			mAlertDialog.show();
		}

	}
	
}
