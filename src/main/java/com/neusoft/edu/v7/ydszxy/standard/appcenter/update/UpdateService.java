/*
 * Runs update downloads as a started service: a DOWNLOAD_UPDATES intent with downloadUrl and
 * filename extras starts a DownloadUpdateTask if a network is active, or sets a one-shot alarm
 * that resends the action ten minutes later. The service is the task's progress and result
 * listener, turning progress into an ongoing notification and the result into either a
 * tap-to-install notification or a retry notification that opens DownloadFailChooseActivity. URL
 * and file name are kept in fields, so a later intent without extras, like the alarm's, repeats
 * the last download. CANCEL_DOWNLOAD and CANCEL_RETRY stop the service.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.update;

import android.app.AlarmManager;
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

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.IOException;

public class UpdateService extends Service implements DownloadUpdateTask.DownloadProgressor,
		DownloadUpdateTask.DownloadResulter {
	/**
	 * Intent actions this service handles; DUMMY does nothing and only backs the progress
	 * notification's tap intent.
	 */
	public static final String DUMMY = "com.ydszxy.jiaoweitest.appcenter.DUMMY";
	public static final String CHECK_UPDATES = "com.ydszxy.jiaoweitest.appcenter.CHECK_UPDATE";
	public static final String DO_CHECK_UPDATES = "com.ydszxy.jiaoweitest.appcenter.DO_CHECK_UPDATE";
	public static final String DOWNLOAD_UPDATES = "com.ydszxy.jiaoweitest.appcenter.DOWNLOAD_UPDATE";
	public static final String CANCEL_DOWNLOAD = "com.ydszxy.jiaoweitest.appcenter.CANCEL_DOWNLOAD_UPDATE";
	public static final String CANCEL_RETRY = "com.ydszxy.jiaoweitest.appcenter.CANCEL_RETRY";
	private static final String TAG = "UpdateService";
	private static final boolean UNDER_TEST = true;
	public static final int CHECK_UPDATE_POLICY_EVERYTIME = 0;
	public static final int CHECK_UPDATE_POLICY_EVERYDAY = 1;
	public static final int CHECK_UPDATE_POLICY_WEEKLY = 2;
	public static final int CHECK_UPDATE_POLICY_MONTHLY = 3;

	private static final int CHECK_UPDATE_RESCHED_INTERVAL = 10 * 60 * 1000;
	/**
	 * Ten minutes (600000 ms) between a failed network check and the next download attempt.
	 */
	private static final int DOWNLOAD_RESCHED_INTERVAL = 10 * 60 * 1000;
	/**
	 * Progress and result use separate notification ids so the result can cancel the progress one.
	 */
	private static final int NOTIFY_DOWNLOAD_PROGRESS = 1;
	private static final int NOTIFY_DOWNLOAD_RESULT = 2;

	private NotificationManager mNonificationManager;
	private PackageManager mPackageManager;
	private ConnectivityManager mConnectivityManager;
	private String mDownLoadUrl;
	private String mFileName;
	/**
	 * Sent to the download task as its size parameter, which the task replaces with
	 * Content-length.
	 */
	private int mSize;
	private AlarmManager mAlarmManager;
	/**
	 * Set on the first progress callback and cleared when the result arrives.
	 */
	private boolean isDownloading;
	/**
	 * Created on the first progress call and then updated in place, so repeated progress calls
	 * don't add notifications.
	 */
	Notification updateNotification=null;
	@Override
	public IBinder onBind(Intent arg0) {
		// We don't support binding
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mPackageManager = this.getApplicationContext().getPackageManager();

		String pgname_current = this.getApplicationContext().getPackageName();
		try {
			mPackageManager.getPackageInfo(pgname_current, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		mNonificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mAlarmManager =(AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mConnectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears notifications this app left from an earlier run, such as a stale progress bar.
		mNonificationManager.cancelAll();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which a sticky restart can deliver, is ignored.
		if (intent == null)
			return Service.START_STICKY_COMPATIBILITY;

		String action = intent.getAction();
		MyLogUtils.d(TAG, "onStartCommand:intent action: " + action);

		if (action != null && action.equals(UpdateService.DOWNLOAD_UPDATES)) {
			// Extras replace the remembered values only when present, so the alarm's bare intent
			// reuses the last URL and file name.
			mDownLoadUrl = intent.hasExtra("downloadUrl") ? intent.getStringExtra("downloadUrl") : mDownLoadUrl;
			mFileName=intent.hasExtra("filename") ? intent.getStringExtra("filename") : mFileName;
			/* a little networking checking... */
			if (checkNetworkAvailable()) {
				MyLogUtils.d(TAG, "network ok, start download");
				DownloadUpdateTask download = new DownloadUpdateTask(this,
						this, getApplicationContext());
				// mSize is passed as the fourth parameter because the task rejects any other
				// count.
				download.execute("download", mDownLoadUrl, mFileName, mSize);
			} else {
				// Each failure sets a fresh one-shot alarm, so attempts repeat every ten minutes
				// until a network is found.
				scheduleNextDownload(DOWNLOAD_RESCHED_INTERVAL);
				MyLogUtils.d(TAG,
						"network not available, re-schedule download later");
			}
		} else if (action != null
				&& action.equals(UpdateService.CANCEL_DOWNLOAD)) {
			MyLogUtils.d(TAG, "user canceled downloads");
			// Both cancel actions only stop the service; the remembered URL and file name are not
			// cleared.
			stopSelf();
		} 
		else if (action != null
				&& action.equals(UpdateService.CANCEL_RETRY)) {
			MyLogUtils.d(TAG, "user cancels retry download");
			stopSelf();
		}
		else if (action != null && action.equals(UpdateService.DUMMY)) {
			/* nothing to do */
		}

		return Service.START_STICKY_COMPATIBILITY;
	}

	/**
	 * Getter and setter holder for an update record's id, times, user action, version code,
	 * description and version string.
	 */
	public static final class UpdateHistory {
		int ID;
		long actionTime;
		long reschedTime;
		int userAction;
		int versionCode;
		String updateDescription;
		String versionString;
		
		public String getVersionString() {
			return versionString;
		}

		public void setVersionString(String versionString) {
			this.versionString = versionString;
		}

		public String getUpdateDescription() {
			return updateDescription;
		}

		public void setUpdateDescription(String updateDescription) {
			this.updateDescription = updateDescription;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getUserAction() {
			return userAction;
		}

		public void setUserAction(int userAction) {
			this.userAction = userAction;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public long getActionTime() {
			return actionTime;
		}

		public void setActionTime(long actionTime) {
			this.actionTime = actionTime;
		}

		public long getReschedTime() {
			return reschedTime;
		}

		public void setReschedTime(long reschedTime) {
			this.reschedTime = reschedTime;
		}
	}

	public static UpdateHistory newUpdateHistoryInstance() {
		return new UpdateHistory();
	}
	
	@Override
	public void do_progress(float progress) {
		if(!isDownloading)
			isDownloading=true;
		addDownloadNotification(NOTIFY_DOWNLOAD_PROGRESS, 0, "",progress);
		
	}
	@Override
	public void do_download_result(int result,String downloadUrl, String absoluteApkPath) {
		isDownloading=false;
		addDownloadNotification(NOTIFY_DOWNLOAD_RESULT, result, absoluteApkPath,0);
	}

	// private functions

	// return true if there is any network connection available...
	private boolean checkNetworkAvailable() {
		// Any active network counts, without checking its type.
		NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();
		return (ni != null);
	}
	
	private int getCurrentNetworkType() {
		NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();
		return ni.getType();
	}

	private void scheduleNextDownload(long interval) {
		// Request code 0 with FLAG_ONE_SHOT: the pending intent can fire once, and setting an
		// alarm with an equal intent replaces the earlier alarm.
		PendingIntent intent = PendingIntent.getService(
				getApplicationContext(), 0, new Intent(DOWNLOAD_UPDATES).setPackage(getPackageName()),
				PendingIntent.FLAG_ONE_SHOT);

		// RTC_WAKEUP wakes the device at the wall-clock time interval milliseconds from now.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ interval, intent);
	}

	private void addDownloadNotification(int notificationType,int downloadResult,String absoluteApkPath,float progress) {
		switch (notificationType) {
			case NOTIFY_DOWNLOAD_PROGRESS:
			{	
				Context context =getApplicationContext();
				PendingIntent intent = PendingIntent.getService(context, 0,
						new Intent(DUMMY), PendingIntent.FLAG_ONE_SHOT) ;
				Notification n = new Notification();
				// Ongoing and no-clear flags keep the bar from being swiped away; ONLY_ALERT_ONCE
				// stops the sound and vibration from DEFAULT_ALL repeating on each update.
				n.flags = Notification.FLAG_ONGOING_EVENT|Notification.FLAG_ONLY_ALERT_ONCE|Notification.FLAG_NO_CLEAR;
				n.defaults = Notification.DEFAULT_ALL;
				n.icon = R.drawable.icon;
				n.contentIntent=intent;
				// Only the first call's Notification is kept; later calls change only its text, so
				// progress 0.4567 shows as 45.67%.
				if(updateNotification==null)
					updateNotification=n;

				updateNotification.setLatestEventInfo(context,context.getResources().getString(R.string.update_download_in_progress_title) ,context.getResources().getString(R.string.update_download_in_progress_text)+" "+String.format("%.02f", progress*100)+"%" , intent);
				mNonificationManager.notify(NOTIFY_DOWNLOAD_PROGRESS,updateNotification);
			}
			break;
			
			case NOTIFY_DOWNLOAD_RESULT:
				{
					// Removes the progress bar before posting the outcome under the result id.
					mNonificationManager.cancel(NOTIFY_DOWNLOAD_PROGRESS);
					
					Context context =getApplicationContext();
					
					// let the installer pass through the files directory to the apk (others may not list or write it)
					chmod("771", context.getFilesDir().getAbsolutePath());
					

					/* prepare for the intent for installation */
					PendingIntent intent = PendingIntent.getActivity(context, 0,
							new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://"+absoluteApkPath), "application/vnd.android.package-archive"), PendingIntent.FLAG_ONE_SHOT);
					MyLogUtils.e("error",absoluteApkPath);
					/* intent for the retry dialog after a failed download */
					PendingIntent intent_retry = PendingIntent.getActivity(context, 0, new Intent().setClass(context, DownloadFailChooseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT );

					Notification n=new Notification();
					// Success posts a notification whose tap opens the downloaded file with the
					// package-archive type to start installation, and which clears itself when
					// tapped.
					if(downloadResult==DownloadUpdateTask.RESULT_DOWNLOAD_SUCCESS)
					{
						n.flags = Notification.FLAG_AUTO_CANCEL;
						n.defaults = Notification.DEFAULT_ALL;
						n.icon = R.drawable.icon;

						n.setLatestEventInfo(context,context.getResources().getString(R.string.update_download_succeeded) ,context.getResources().getString(R.string.update_touch_to_install) , intent);

						mNonificationManager.notify(notificationType,n);
					}
					else if(downloadResult==DownloadUpdateTask.RESULT_DOWNLOAD_ERR)
					{
						n.flags = Notification.FLAG_AUTO_CANCEL;
						n.defaults = Notification.DEFAULT_ALL;
						n.icon = R.drawable.icon;

						PendingIntent deleteIntent=PendingIntent.getService(context, 0, new Intent(CANCEL_RETRY).setPackage(getPackageName()), PendingIntent.FLAG_ONE_SHOT);
						n.deleteIntent=deleteIntent;

						n.setLatestEventInfo(context, context.getResources().getString(R.string.update_download_err), context.getResources().getString(R.string.update_download_retry),intent_retry);
						mNonificationManager.notify(notificationType,n);
					}

				}
		}
	}
        
    /**
     * Starts the chmod command as a separate process without waiting for it or checking its exit
     * status, so the change may land after this returns; only an IOException from starting it is
     * caught.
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
