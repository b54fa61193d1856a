/*
 * Relays push commands, carried as intent extras, to a remote CloudPushService. Each start copies
 * the app key, control URL, device token, unique id, alias and mode flags into fields. If no
 * binding exists, it binds, and the connection callback then registers, sets a password or
 * unregisters using those fields. If already bound, it calls the remote interface directly. Starts
 * without both key and URL count as heartbeats or trigger a resume.
 */
package com.neusoft.saca.cloudpush.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

import java.util.List;

public class CloudPushManager extends Service {
	private static final String TAG = "CloudPushManager";
	
	private static final String CP_SERVICE_NAME = CloudPushService.class.getName();
	/**
	 * A null value means not bound; onServiceConnected sets it, both disconnect paths clear it,
	 * and startNotificationService branches on it.
	 */
	private ICloudPushService cloudPushIf;
	
	private AsyncTask<ICloudPushService, Integer, Integer> mTask;
	
	private String mAppKey;
	private String mHttpUrl;
	private String mDeviceToken = null;
	private String mUniqueId;
	private String mPackageName = null;
	private String aliasName = null;
	private boolean mDebug = false;
	/**
	 * Defaults to true but is recomputed on each start with an intent.
	 */
	private boolean isRegister = true;
	private boolean isPassword = false;
	private boolean isUnRegister = false;

    private ServiceConnection cloudPushConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			CPLog.d(TAG, "onServiceConnected");
			
			// The fields are read when the connection completes, so the latest start command
			// before this point decides what is sent.
			cloudPushIf = ICloudPushService.Stub.asInterface(service);
			RegInfo regInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
			regInfo.setAliasName(aliasName);
			
			// isRegister is false whenever password or unregister is set, so at most one action
			// runs. Example: password and unregister both true gives password only, because of the
			// else-if.
			if (isRegister) {
				register(regInfo);
			}
			
			if (isPassword) {
				password(regInfo);
			} else if (isUnRegister) {
				unRegister(regInfo);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Tells the remote side to drop its connection before clearing the reference, so the
			// next start binds again.
			if (cloudPushIf != null) {
				try {
					cloudPushIf.disconnect();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			cloudPushIf = null;
		}
	};
	
	@Override
	public void onDestroy() {
		CPLog.d(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean stopService(Intent name) {
		CPLog.d(TAG, "stopService");
		// Drops the remote connection and binding before the framework stop.
		disconnect();
		return super.stopService(name);
	}
	
	private void disconnect() {
		if (cloudPushIf != null) {
			try {
				cloudPushIf.disconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Unbinds only while a binding is held, then clears the reference so
		// startNotificationService rebinds next time.
		if (cloudPushIf != null) {
			unbindService(cloudPushConn);
			cloudPushIf = null;
		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		CPLog.d(TAG, "onStartCommand");
		if (intent != null) {
			String appKey = intent.getStringExtra("APPKEY");
			String httpUrl = intent.getStringExtra("CONTROL_URL");
			String deviceToken = intent.getStringExtra("DEVICE_TOKEN");
			String uuid = intent.getStringExtra("IMEI");
			mDebug = intent.getBooleanExtra("DEBUG", false);
			isPassword = intent.getBooleanExtra("EXTRA_PASSWORD", false);
			aliasName = intent.getStringExtra("ANM");
			isUnRegister = intent.getBooleanExtra("EXTRA_UNREGISTER", false);
			// Example: EXTRA_UNREGISTER false and EXTRA_PASSWORD false gives isRegister true.
			isRegister = !isUnRegister && !isPassword;

			if (uuid != null) {
				mUniqueId = uuid;
			}
			// The IMEI extra overrides the id; otherwise the first derived id is kept across
			// starts.
			if (mUniqueId == null) {
				mUniqueId = CommonUtil.getUniqueId(this.getApplicationContext());
			}
			mPackageName = getPackageName();
			boolean bResume = intent.getBooleanExtra("EXTRA_RESUME", false);
			// Unbinding first makes startNotificationService rebind, so the unregister is sent
			// from onServiceConnected.
			if (isUnRegister && cloudPushIf != null) {
				disconnect();
			}
			if (appKey != null && httpUrl != null) {
				//注册新的APPKEY
				CPLog.d(TAG, "start register.");
				boolean newApp = false;
				// Also true on the first start, when mAppKey is still null.
				if (!appKey.equals(mAppKey)) {
					newApp = true;
				}
				mAppKey = appKey;
				mHttpUrl = httpUrl;
				// Token order of preference: the extra, then the earlier token, then the unique
				// id.
				mDeviceToken = (deviceToken != null) ? deviceToken : mDeviceToken;
				if (mDeviceToken == null) {
					mDeviceToken = mUniqueId;
				}
				startNotificationService(mAppKey, newApp, bResume, isUnRegister);
			} else {
				CPLog.d(TAG, "start heartbeat");
				if (intent != null) {
					String heartbeat = intent.getStringExtra("EXTRA_HEART_BEAT");
					// A heartbeat is sent only when bound and the extra matches. Any other value,
					// or no binding, leads to resumePush instead.
					if ("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT".equals(heartbeat) && cloudPushIf != null) {
						CPLog.d(TAG, "onStartCommand send heartbeat.");
						try {
							cloudPushIf.heartbeat();
						} catch (RemoteException e) {
							CPLog.e(TAG, "start heartbeat error.", e);
						}
					} else {
						//重连
						CPLog.d(TAG, "cloudPushIf = null, start reconnect.");
						SacaCloudPush.resumePush(this.getApplicationContext());
					}
				}
			}
		}
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	//获取正在运行的cp_service所在的apk包名
	private String getRunningCloudPushServicePkg(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);  
		// Returns the package of the first running service whose class name matches
		// CloudPushService, or null if there is none or the list is empty.
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(10000);  
		if (infos.size() > 0) {
			String pkgName = null;
			for (int i = 0; i < infos.size(); i++) {
				String name = infos.get(i).service.getClassName();
				if (name.equals(CP_SERVICE_NAME)) {
					pkgName = infos.get(i).service.getPackageName();
					break;
				}
			}
			return pkgName;
		} else {
			return null;
		}
	}
    
    private void startNotificationService(String appkey, boolean newApp, boolean resume, boolean unRegister) {
        if (cloudPushIf == null) {
			CPLog.d(TAG, "connection to remote service...");
			Intent intent = new Intent();
			// Prefers a CloudPushService already running in another package and falls back to this
			// app's own package.
			String pkgName = getRunningCloudPushServicePkg(this);
			if (pkgName == null) {
				pkgName = getPackageName();
			}
			CPLog.d(TAG, "cloudPushIf pkgName =" + pkgName);
			ComponentName comp = new ComponentName(pkgName, CloudPushService.class.getName());
			intent.setComponent(comp);
			intent.putExtra("APPKEY", appkey);
			// BIND_AUTO_CREATE starts the remote service if needed; the actual request is made in
			// onServiceConnected.
			bindService(intent, cloudPushConn, BIND_AUTO_CREATE);
		} else if (unRegister && cloudPushIf != null) {
			RegInfo regInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
			regInfo.setDeviceToken(mDeviceToken);
			regInfo.setAliasName(aliasName);
			unRegister(regInfo);
		} else {
			// On resume, the old remote connection is closed before re-registering.
			if (resume && cloudPushIf != null) {
				try {
					cloudPushIf.disconnect();
				} catch (RemoteException e) {
					CPLog.e(TAG, "stop pre connection error.", e);
				}
			}
			if (newApp || resume || isPassword) {
				if (cloudPushIf != null) {
					RegInfo regInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
					regInfo.setUniqueId(mUniqueId);
					regInfo.setAliasName(aliasName);
					if (isPassword) {
						password(regInfo);
					} else {
						register(regInfo);
					}
				}
			} else if (cloudPushIf != null){
				try {
					if (!cloudPushIf.isConnected()) {
						RegInfo regInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
						regInfo.setDeviceToken(mDeviceToken);
						regInfo.setAliasName(aliasName);
						register(regInfo);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    private void register(RegInfo regInfo) {
    	try {
    		cloudPushIf.register(mHttpUrl, regInfo);
    		cloudPushIf.setDebug(mDebug);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    		CPLog.e(TAG, "register", e);
    	} catch (NullPointerException e) {
    		e.printStackTrace();
    		CPLog.e(TAG, "register", e);
    	}
    }
    
    private void password(RegInfo regInfo) {
    	try {
    		cloudPushIf.password(mHttpUrl, regInfo);
    		cloudPushIf.setDebug(mDebug);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    		CPLog.e(TAG, "password", e);
    	} catch (NullPointerException e) {
    		e.printStackTrace();
    		CPLog.e(TAG, "password", e);
    	}
    }
    
    /**
     * Unlike register and password, this sends no debug flag.
     */
    private void unRegister(RegInfo regInfo) {
    	try {
    		cloudPushIf.unregister(mHttpUrl, regInfo);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    		CPLog.e(TAG, "unregister", e);
    	}
    }
}
