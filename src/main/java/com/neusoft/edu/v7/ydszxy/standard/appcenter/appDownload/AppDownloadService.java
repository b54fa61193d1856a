/*
 * Runs app package downloads in the background and keeps the user informed through notifications.
 * A start intent with the download action stores the request fields and, if any network is active,
 * starts an AppDownloadUpdateTask with this service as both progress and result listener. Progress
 * callbacks update one ongoing notification, and the result callback replaces it with an installer
 * launch on success or a retry notification on failure. The retry notification opens
 * AppDownloadFailChooseActivity, which sends either the download action again or the cancel-retry
 * action. The cancel-retry action stops the service.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.appDownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;

import com.neusoft.edu.api.appInfo.AppInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that downloads an app package, shows progress notifications
 * and launches the installer when the download succeeds.
 */
public class AppDownloadService extends Service implements AppDownloadUpdateTask.DownloadProgressor, 
													       AppDownloadUpdateTask.DownloadResulter {

	/*
	 * Download flags
	 */
	private boolean isDownloading;
	/*
	 * constants
	 */
	private static final String TAG = "AppDownloadService";
	
	/**
	 * Notification defs
	 */
	private static final int NOTIFY_DOWNLOAD_PROGRESS = 1;
	/**
	 * Notification ids: progress and result use different ids, so the result notification is
	 * posted separately from the progress one it cancels.
	 */
	private static final int NOTIFY_DOWNLOAD_RESULT = 2;
	
	/**
	 * Intent actions we recognize
	 */
	public static final String APP_DOWNLOAD_UPDATES = "com.ydszxy.jiaoweitest.appcenter.APP_DOWNLOAD_UPDATE";
	public static final String APP_CANCEL_DOWNLOAD = "com.ydszxy.jiaoweitest.appcenter.APP_CANCEL_DOWNLOAD_UPDATE";
	public static final String APP_CANCEL_RETRY = "com.ydszxy.jiaoweitest.appcenter.APP_CANCEL_RETRY";
	/**
	 * Sent by tapping the progress notification; onStartCommand ignores it, so the tap has no
	 * effect.
	 */
	public static final String APP_DUMMY = "com.ydszxy.jiaoweitest.appcenter.APP_DUMMY";
	private static final boolean UNDER_TEST = true;
	
	/**
	 * Download related data
	 */
	private String mDownLoadUrl;
	private String mFileName;
	private String strAppJson;
	private String strUid;
	private int mSize;
	/**
	 * System handles
	 */
	private PackageManager mPackageManager;
	private NotificationManager mNonificationManager;
	
	/**
	 * The progress notification, reused across updates.
	 */
	Notification updateNotification = null;
	private ConnectivityManager mConnectivityManager;

	public AppDownloadService() {
		super();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mPackageManager = getApplicationContext().getPackageManager();
		/*
		 * This call may throw, but we don't really care.
		 */
		try {
			mPackageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mNonificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Clears notifications left over from an earlier instance of this service.
		mNonificationManager.cancelAll();
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, in which case nothing happens.
		if (intent != null) {
			String action = intent.getAction();
			MyLogUtils.d(TAG, "onStartCommand:intent action: " + action);
			if (action != null && action.equals(APP_DOWNLOAD_UPDATES)) {
				// Each extra overwrites its field only when present, so a retry intent without
				// extras reuses the previous request's values.
				if (intent.getStringExtra("downloadUrl") != null) {					
					mDownLoadUrl = intent.getStringExtra("downloadUrl");
				}
				if (intent.getStringExtra("filename") != null) {
					mFileName = intent.getStringExtra("filename");
				}
				if (intent.getStringExtra("strAppJson") != null) {
					strAppJson = intent.getStringExtra("strAppJson");
				}
				if (intent.getStringExtra("uid") != null) {
					strUid = intent.getStringExtra("uid");
				}
				// With no active network nothing is started and no notification is shown.
				if(checkNetworkAvailable()){
					MyLogUtils.d(TAG, "network ok, start download");
					AppDownloadUpdateTask task = new AppDownloadUpdateTask(this, this, getApplicationContext());
					// The fourth parameter is the size field, boxed; the task replaces its own
					// copy with the response's Content-length.
					task.execute("download", mDownLoadUrl, mFileName, mSize);
				}
			} else if (action != null && action.equals(APP_CANCEL_DOWNLOAD)) {
				MyLogUtils.d(TAG, "user canceled downloads");
				stopSelf();
			} else if (action != null && action.equals(APP_CANCEL_RETRY)) {
				MyLogUtils.d(TAG, "user cancels retry download");
				stopSelf();
			} else if (action != null && action.equals(APP_DUMMY)) {
				// do nothing
			}
		}
		// START_STICKY_COMPATIBILITY asks the system to recreate the service if it is killed,
		// without promising a redelivered intent.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void do_progress(float progressPercentage) {
		// Set on the first progress callback and cleared again when the result arrives.
		if (!isDownloading) {
			isDownloading = true;
		}
		addDownloadNotification(NOTIFY_DOWNLOAD_PROGRESS, 0, "", progressPercentage);
		
	}

	@Override
	public void do_download_result(int result, String downloadUrl, String absoluteApkPath) {
		isDownloading = false;
		addDownloadNotification(NOTIFY_DOWNLOAD_RESULT, result, absoluteApkPath, 0);
	}

	
	/**
	 * Check Network is available or not.
	 */
	private boolean checkNetworkAvailable() { 
		// Only checks that an active network exists, not that it is connected.
		NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
		return null != activeNetInfo; 
	} 
	
	/**
	 * Get current network type
	 */
	private int getCurrentNetworkType() { 
		NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
		return activeNetInfo.getType(); 
	}

	/**
	 * Add or update a download notification to user.
	 */
	private void addDownloadNotification(int notificationType, int downloadResult, String absoluteApkPath, float progressPercent) {
		
		switch(notificationType) {
		case NOTIFY_DOWNLOAD_PROGRESS:
			final Context context = getApplicationContext();
			final Intent doNothingIntent = new Intent(APP_DUMMY);
			// ONE_SHOT makes the pending intent usable a single time.
			final PendingIntent doNothingPendingIntent = PendingIntent.getService(context, 0, doNothingIntent, PendingIntent.FLAG_ONE_SHOT);
						
			Notification n = new Notification();
			n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
			n.defaults = Notification.DEFAULT_ALL;
			n.icon = R.drawable.icon;
			n.contentIntent = doNothingPendingIntent;
			
			// Only the first notification is stored, so later calls update that same object and
			// FLAG_ONLY_ALERT_ONCE keeps them from sounding again.
			if (null == updateNotification) {
				updateNotification = n;
			}
			
			// The fraction is shown as a percentage with two decimals, e.g. 0.4567 gives "45.67%".
			updateNotification.setLatestEventInfo(context,
					context.getResources().getString(R.string.update_download_in_progress_title),
					context.getResources().getString(R.string.update_download_in_progress_text) + " " + String.format("%.02f", progressPercent*100) + "%", doNothingPendingIntent);
			mNonificationManager.notify(NOTIFY_DOWNLOAD_PROGRESS, updateNotification);
			break;
			
		case NOTIFY_DOWNLOAD_RESULT:
			/*
			 * Clear the previous progress notification first.
			 */
			mNonificationManager.cancel(NOTIFY_DOWNLOAD_PROGRESS);
			Context context1 = getApplicationContext();
			// The shell command runs asynchronously, and any IOException is only logged.
			chmod("771", context1.getFilesDir().getAbsolutePath());
			
			// Only paths ending in .apk get a notification or installer. If the task failed before
			// the path was set, it is "" and nothing is shown. A failed download keeps its path
			// even though the file was deleted, so the error branch still runs.
			if (absoluteApkPath.endsWith(".apk")) {
				MyLogUtils.e("error", absoluteApkPath);
				final Intent retryIntent = new Intent();
				retryIntent.setClass(context1, AppDownloadFailChooseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping the error notification opens the retry/cancel chooser in a new task.
				final PendingIntent retryPendingIntent = PendingIntent.getActivity(context1, 0, retryIntent, PendingIntent.FLAG_ONE_SHOT);
				
				// Go ahead to install the APK
				Notification noti = new Notification();
				if (downloadResult == AppDownloadUpdateTask.RESULT_DOWNLOAD_SUCCESS) {
					// Publish intent to install APK
					Intent ainstall = new Intent();
					ainstall.setAction(android.content.Intent.ACTION_VIEW);
			        ainstall.setDataAndType(Uri.parse("file://" + absoluteApkPath), "application/vnd.android.package-archive");
			        // Launch install prompt Activity
			        ainstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(ainstall);
			        try {
						AppInfo appInfo = new AppInfo();
						// strAppJson comes from the last download intent that carried it.
						appInfo.hydrateFromJson(new JSONObject(strAppJson));
						appInfo.URL = absoluteApkPath;
					} catch (JSONException e) {
						e.printStackTrace();
					}
			        
				} else if (downloadResult == AppDownloadUpdateTask.RESULT_DOWNLOAD_ERR) {
					noti.flags = Notification.FLAG_AUTO_CANCEL;
					noti.defaults = Notification.DEFAULT_ALL;
					noti.icon = R.drawable.icon;
					// Swiping the error notification away sends the cancel-retry action, which
					// stops the service.
					noti.deleteIntent = PendingIntent.getService(context1, 0,  new Intent(APP_CANCEL_RETRY).setPackage(getPackageName()), PendingIntent.FLAG_ONE_SHOT);
					
					noti.setLatestEventInfo(context1,
							context1.getResources().getString(R.string.update_download_err),
							context1.getResources().getString(R.string.update_download_retry), retryPendingIntent);
					
					mNonificationManager.notify(notificationType, noti);
				}
				
			} else if (absoluteApkPath.endsWith(".zip")) {
				// nothing to do for zip packages
			}
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * Util functions
	 */
	public static void chmod(String permission, String path) {  
	    try {  
	      String command = "chmod " + permission + " " + path;  
	      Runtime runtime = Runtime.getRuntime();  
	      runtime.exec(command);  
	    } catch (IOException e) {  
	      e.printStackTrace();  
	    }  
	}  
	
}
