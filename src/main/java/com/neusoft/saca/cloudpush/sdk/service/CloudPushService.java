/*
 * Keeps a push connection to a server and turns what arrives on it into stored rows, broadcasts
 * and, in debug mode, status-bar notifications. Bound clients drive it through the AIDL stub
 * returned by onBind: register, password and unregister each open a short-lived
 * HTTPPersistentConnection, while connect opens the long-lived one. The stub is the listener for
 * every connection, and its callbacks run off the main thread, so they post Message objects tagged
 * with a WHAT_ code to the shared handler, which does all parsing, decryption, storage and
 * broadcasting. After each state change, heartbeat and reconnect runnables are started on new
 * threads. Per-app password and salt pairs arrive through the PASSWORD callback and sit in two
 * maps that the handler reads to decrypt messages.
 */
package com.neusoft.saca.cloudpush.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.database.AppInfoTable;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.database.MessageEncTable;
import com.neusoft.saca.cloudpush.sdk.database.MessageTable;
import com.neusoft.saca.cloudpush.sdk.database.ServerUrlTable;
import com.neusoft.saca.cloudpush.sdk.heartbeat.HeartbeatService;
import com.neusoft.saca.cloudpush.sdk.http.ConnectionListener;
import com.neusoft.saca.cloudpush.sdk.http.HTTPPersistentConnection;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.message.ContentObj;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;
import com.neusoft.saca.cloudpush.sdk.reconnect.ReconnectService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.task.LoadVideoImageTask;
import com.neusoft.saca.cloudpush.sdk.task.OfflineMsgUpdateTask;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.EncryptUtil;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;
import com.neusoft.saca.cloudpush.sdk.util.StringUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;

/**
 * Service类
 * 
 */
public class CloudPushService extends Service {

	private static final String TAG = "CloudPushService";
	
	/**
	 * Tags for handler messages: each stub callback sets one of these as Message.what, and
	 * handleMessage switches on it to choose the title and which branches run.
	 */
	private final int WHAT_NOTIFICATION_MESSAGE    = 0x01;
	private final int WHAT_NOTIFICATION_FAILURE    = 0x02;
	private final int WHAT_NOTIFICATION_SUCCESS    = 0x03;
	private final int WHAT_NOTIFICATION_UNREGISTER = 0x04;
	private final int WHAT_NOTIFICATION_REGISTER   = 0x05;
	private final int WHAT_NOTIFICATION_OFFLINE_MSG = 0x06;

	/**
	 * The stub handed to every bound client; onDestroy disconnects it on a worker thread and then
	 * sets it to null.
	 */
	private CloudPushServiceImpl cloudPushImpl;
	private Context mContext;
	/**
	 * Static, so notification ids keep counting across service instances in one process; the
	 * handler posts with notifyId++, so the first id is 0.
	 */
	private static int notifyId = 0;

	/**
	 * The start and stop instances of each runnable differ only in the boolean passed to the
	 * constructor: false for the start* fields, true for the stop* fields.
	 */
	private HeartbeatService startHeartbeat;
	private HeartbeatService stopHeartbeat;
	private ReconnectService startReconnect;
	private ReconnectService stopReconnect;
	/**
	 * Created lazily by getAppIcon or getStartIntent, whichever runs first, and reused after that.
	 */
	private PackageManager mPackageManager = null;

	/**
	 * Passed to connection.start on every connect; it is only assigned here in onCreate, so it is
	 * always true.
	 */
	private boolean isSocket;
	private CloudPushDatabaseManager mDbmanager = null;
	/**
	 * Used as the notification title for WHAT_NOTIFICATION_MESSAGE; onCreate replaces this
	 * default.
	 */
	private String mMessageTitle = "New Message";
	
	/**
	 * Both maps go from appKey to a two-slot array: slot 0 holds the text before the first colon
	 * of the server value, and slot 1 holds the text after it.
	 */
	private Map<String, String[]> mapPwd = new HashMap<String, String[]>();
	private Map<String, String[]> mapSalt = new HashMap<String, String[]>();
	
	@Override
	public void onCreate() {
		cloudPushImpl = new CloudPushServiceImpl();
		startHeartbeat = new HeartbeatService(getApplicationContext(), false);
		stopHeartbeat = new HeartbeatService(getApplicationContext(), true);
		startReconnect = new ReconnectService(getApplicationContext(), false);
		stopReconnect = new ReconnectService(getApplicationContext(), true);
		mContext = this;
		
		isSocket = true;
		mDbmanager = CloudPushDatabaseManager.getInstance(getApplicationContext());
		// Called with no arguments on each service creation, before any message can reach the
		// handler's duplicate check.
		mDbmanager.deleteMessage(); 
		mMessageTitle = "CloudPush通知消息";
		
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.cloudPushImpl;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CPLog.i(TAG, "onDestroy");
		// Teardown runs on a new thread. It prepares a Looper but never calls loop(), so the
		// thread ends as soon as disconnect returns or throws.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					if (cloudPushImpl != null) {
						cloudPushImpl.disconnect();
						cloudPushImpl = null;
					}
				} catch (RemoteException e) {
					CPLog.e(TAG, "onDestroy", e);
				}
			}
		}).start();
	}

	public class CloudPushServiceBinder extends Binder {
		CloudPushService getService() {
			return CloudPushService.this;
		}
	}
	
	/**
	 * Sender for offline-message acknowledgements, shared across handler calls; the offline branch
	 * creates it on first use from the stored server URL and then reuses it.
	 */
	HTTPPersistentConnection offlineOkSender = null;

	/**
	 * Serves clients and acts as listener for every connection. register holds the
	 * login/password/unregister connection and connection holds the long-lived push link.
	 * isConnecting and isConnected gate connect so that a second start is not issued while one is
	 * pending.
	 */
	private class CloudPushServiceImpl extends ICloudPushService.Stub implements ConnectionListener {

		private HTTPPersistentConnection register;
		private HTTPPersistentConnection connection;
		private HTTPPersistentConnection sender;
		private boolean isConnected = false;
		private boolean isUnRegister = false;
		private boolean isConnecting = false;

		@Override
		public synchronized void disconnect() throws RemoteException {
			new Thread(stopHeartbeat).start();
			new Thread(stopReconnect).start();
			try {
				if (register != null) {
					register = null;
				}

				if (sender != null) {
					sender = null;
				}

				if (connection != null && isConnected()) {
					connection.stop();
					connection = null;
				}
				
				CPLog.v(TAG, "stop listen success!");
			} catch (Exception e) {
				connection = null;
				CPLog.e(TAG, "stop listen error: ", e);
			}
			// 将已绑定的状态置为false
			isConnected = false;
		}

		@Override
		public boolean isConnected() throws RemoteException {
			return isConnected;
		}

		@Override
		public void heartbeat() throws RemoteException {
			CPLog.d(TAG, "heartbeat begin");
			HTTPPersistentConnection conn = connection;
			if (conn != null && !conn.isStoped()) {
				CPLog.d(TAG, "check heartbeat from server.");
				boolean alive = conn.heartbeat();
				if (!alive) {
					CPLog.d(TAG, "server is timeout...");
					disconnect();
					new Thread(stopHeartbeat).start();
					new Thread(startReconnect).start();
				}
			} else {
				new Thread(stopHeartbeat).start();
				new Thread(startReconnect).start();
				CPLog.d(TAG, "connection is null or stoped. restart connect...");
			}
		}

		@Override
		public void onMessage(String msg) {
			Message message = handler.obtainMessage();
			if (!"EXTRA_HEART_BEAT".equals(msg)) {
				message.obj = msg;
			} else {
				msg = "{ok:1}\r\n";
				message.obj = msg;
			}
			message.what = WHAT_NOTIFICATION_MESSAGE;
			handler.sendMessage(message);
			// 收到消息时，重开心跳Service
			new Thread(startHeartbeat).start();
		}

		@Override
		public void onError(BaseException e) {
			Message message = handler.obtainMessage();
			message.obj = e.getMessage();
			message.what = WHAT_NOTIFICATION_FAILURE;
			handler.sendMessage(message);
			isConnecting = false;
			isConnected = false;
			// 重置心跳/重连Service 
			new Thread(stopHeartbeat).start();
			new Thread(startReconnect).start();
		}

		@Override
		public synchronized int register(String httpURL, RegInfo regInfo) throws RemoteException {
			if (register != null) {
				register = null;
			} 
			register = new HTTPPersistentConnection(httpURL, "", "");
			register.setOnConnectionListener(this);
			register.login(regInfo);
			
			AppInfoTable appinfo = mDbmanager.findAppInfo(regInfo.getAppKey());
			if (appinfo == null || appinfo.getAppKey() == null) {
				appinfo = new AppInfoTable();
				appinfo.setAppKey(regInfo.getAppKey());
				appinfo.setPackageName(regInfo.getAppPackageName());
				mDbmanager.insert(appinfo);
			} 
			ServerUrlTable serverUrl = new ServerUrlTable();
			serverUrl.setUrl(httpURL);
			// Deletes and then inserts the server URL row; the offline branch later reads the URL
			// through getServerUrl on the same manager.
			mDbmanager.delete(serverUrl, 0);
			mDbmanager.insert(serverUrl);
			
			return 0;
		}
		
		@Override
		public synchronized int password(String httpURL, RegInfo regInfo) throws RemoteException {
			if (register != null) {
				register = null;
			} 
			register = new HTTPPersistentConnection(httpURL, "", "");
			register.setOnConnectionListener(this);
			register.password(regInfo);
			
			return 0;
		}

		@Override
		public int unregister(String httpURL, RegInfo regInfo) throws RemoteException {
			if (register != null) {
				register = null;
			}
			register = new HTTPPersistentConnection(httpURL, "", "");
			register.setOnConnectionListener(this);
			register.unregister(regInfo);
			return 0;
		}

		@Override
		public synchronized int connect(String httpURL, String deviceToken, String verifyCode, boolean retry) throws RemoteException {
			if (connection == null || connection.isStoped()) {
				if (StringUtil.isEmpty(httpURL) || StringUtil.isEmpty(deviceToken)) {
					CPLog.i(TAG, "connect url/deviceToken is oempty");
				} else {
					if (isConnecting && !isConnected) {
						CPLog.i(TAG, "connecting...");
					} else {
						// 建立连接前先断开对上一个连接对象的引用
						CPLog.d(TAG, "before connecting, disconnect old connection.");
						disconnect();
						isConnecting = true;
						connection = new HTTPPersistentConnection(httpURL, deviceToken, verifyCode);
						connection.setOnConnectionListener(this);
						connection.start(isSocket);
					}
				}
			} else {
				CPLog.i(TAG, "connection is null or IS NOT STOP.");
			}
			return 0;
		}

		@Override
		public void onConnectionClosed() {
			connection = null;
			// 重置心跳/重连Service
			new Thread(stopHeartbeat).start();
			new Thread(startReconnect).start();
		}

		@Override
		public void onSuccessful(ConnectionType type, String msg) {
			String successMsg = "";
			int msgWhat = WHAT_NOTIFICATION_SUCCESS;
			// The LOGIN ack carries the access node URL, device token and verification code. These
			// are stored and passed to connect, and the raw ack is posted as REGISTER so the
			// handler broadcasts REGISTRATION. If the long-lived connection is already running,
			// none of this happens and an empty SUCCESS is posted instead.
			if (ConnectionType.LOGIN.equals(type)) {
				Gson gson = new Gson();
				AckMessage ack = gson.fromJson(msg, AckMessage.class);
				if (ack != null) {
					if (connection == null || connection.isStoped()) {
						try {
							CPLog.d(TAG, "connect to access node server:" + ack.getAccessNodeURL());
							String url = ack.getAccessNodeURL();
							String deviceToken = ack.getDeviceToken();
							CommonUtil.setDeviceToken(ack.getDeviceToken());
							successMsg = msg;
							msgWhat = WHAT_NOTIFICATION_REGISTER;
							
							CommonUtil.setConnectionURL(url);
							connect(url, deviceToken, ack.getVerificationCode(), false);
						} catch (RemoteException e) {
							CPLog.e(TAG, "error", e);
						}
					} else {
						CPLog.d(TAG, "already connected the server : " + ack.getAccessNodeURL());
					}
				}
			} else if (ConnectionType.PASSWORD.equals(type)) {
				Gson gson = new Gson();
				AckMessage ack = gson.fromJson(msg, AckMessage.class);
				if (ack != null) {
					String appKey = ack.getAppKey();
					String pwd = ack.getPwd();
					
					// An existing array is reused, so a value without a colon overwrites only slot
					// 0. For example, "p1:p2" gives ["p1","p2"], and a later "p3" gives
					// ["p3","p2"].
					String[] pwds = mapPwd.get(appKey);
					if (pwds == null) {
						pwds = new String[2];
						mapPwd.put(appKey, pwds);
					}
					
					if (pwd != null) {
						String[] temp = pwd.split(":");
						pwds[0] = temp[0];
						if (temp.length > 1) {
							pwds[1] = temp[1];
						}
					}
						
					String salt = ack.getSalt();
					String[] salts = mapSalt.get(appKey);
					if (salts == null) {
						salts = new String[2];
						mapSalt.put(appKey, salts);
					}
					
					if (salt != null) {
						String[] temp = salt.split(":");
						salts[0] = temp[0];
						if (temp.length > 1) {
							salts[1] = temp[1];
						}
					} 
					
					// Replays every stored undecryptable message through the handler now that keys
					// may have arrived. Each replay bumps that row's retry count.
					List<MessageEncTable> msgs = mDbmanager.findMessageEnc();
					if (msgs != null) {
						int size = msgs.size();
						for (int i = 0;i < size;i++) {
							Message message = handler.obtainMessage();
							message.obj = msgs.get(i).getContent();
							message.what = WHAT_NOTIFICATION_MESSAGE;
							handler.sendMessage(message);
						}
					}
					
				}
			} else if (ConnectionType.CONNECTION.equals(type) || ConnectionType.RECONNECTION.equals(type)) {
				// Marks the link confirmed so that disconnect will stop it and connect will not
				// start another.
				isConnecting = false;
				isConnected = true;
				successMsg = "connection/reconnection server ok.";
				CPLog.d(TAG, successMsg);
				// 重开心跳Service
				new Thread(startHeartbeat).start();
			} else if (ConnectionType.UNREGISTER.equals(type)) {
				isConnecting = false;
				CommonUtil.setDeviceToken(null);
				msgWhat = WHAT_NOTIFICATION_UNREGISTER;
				successMsg = msg;
				new Thread(stopHeartbeat).start();
				new Thread(stopReconnect).start();
				CPLog.d(TAG, successMsg);
			}
			Message message = handler.obtainMessage();
			message.obj = successMsg;
			message.what = msgWhat;
			handler.sendMessage(message);
			// 重置重连Service
			new Thread(stopReconnect).start();
		}

		@Override
		public int sendMessage(String httpURL, com.neusoft.saca.cloudpush.sdk.service.aidl.Message message) throws RemoteException {
			// 发送ack，直接使用connection发送
			if (connection != null) {
				connection.sendAck();
			}
			return 0;
		}

		@Override
		public String getDeviceToken() throws RemoteException {
			return CommonUtil.getDeviceToken(mContext);
		}

		@Override
		public void setDebug(boolean debug) throws RemoteException {
			CommonUtil.setDebugMode(debug);
		}

		@Override
		public void onOfflineMsg(String msg) {
			OfflineMessageResp resp = JsonUtil.fromJson(msg, OfflineMessageResp.class);
			if(resp == null || resp.getMessageIds() == null || resp.getMessageIds().size() == 0){
				return;
			}
			resp.setDeviceToken(CommonUtil.getDeviceToken(mContext));
			Message message = handler.obtainMessage();
			message.obj = resp;
			message.what = WHAT_NOTIFICATION_OFFLINE_MSG;
			handler.sendMessage(message);
		}
	}

	/**
	 * 公共handler for notification msg
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String title = "Default";
			boolean success = false;
			boolean offline = false;
			boolean notify = false;
			boolean unreg = false;
			boolean reg = false;
			switch (msg.what) {
				case WHAT_NOTIFICATION_MESSAGE:
					title = mMessageTitle;
					success = true;
					break;
				case WHAT_NOTIFICATION_FAILURE:
					title = "Error";
					break;
				case WHAT_NOTIFICATION_SUCCESS:
					title = "Success";
					break;
				case WHAT_NOTIFICATION_UNREGISTER:
					title = "UnRegister OK";
					success = true;
					unreg = true;
					break;
				case WHAT_NOTIFICATION_REGISTER:
					success = true;
					reg = true;
					break;
				case WHAT_NOTIFICATION_OFFLINE_MSG:
					title = "Offline";
					offline = true;
					break;
			}

			String appKey = null;
			// The raw payload text becomes the notification body whichever branch runs.
			String showMsg = String.valueOf(msg.obj);
			CPLog.d(TAG, "receverMsg=" + showMsg);

			if (success) {
				String recvStr = String.valueOf(msg.obj);
				CloudPushMessage recvMsg = JsonUtil.fromJson(recvStr, CloudPushMessage.class);
				
				Intent intent = new Intent();
				// Register and unregister acks go here even when they have content. They are
				// broadcast with the ack's appKey, and REGISTRATION also carries the device token.
				// A plain message without content is only logged.
				if (recvMsg == null || StringUtil.isEmpty(recvMsg.getContent()) || reg || unreg) {
					if (unreg || reg) {
						AckMessage ack = JsonUtil.fromJson(recvStr, AckMessage.class);
						appKey = ack.getAppKey();
						intent.putExtra("EXTRA_MESSAGE", recvStr);
						if (unreg) {
							intent.setAction("com.neusoft.saca.cloudpush.sdk.UNREGISTRATION");
						} else if (reg) {
							intent.setAction("com.neusoft.saca.cloudpush.sdk.REGISTRATION");
							intent.putExtra("DEVICE_TOKEN", CommonUtil.getDeviceToken(mContext));
						}
						intent.putExtra("APPKEY", appKey);
						getApplicationContext().sendBroadcast(intent);
					}
					// 如果内容是Ok类型的推送信息，或者不包含内容时，记录日志即可。
				} else {
					appKey = recvMsg.getAppKey();
					long msgId = Long.valueOf(recvMsg.getMessageId());
					
					// 解密逻辑	
					if (1 == recvMsg.getEncrypt()) {
						boolean notError = true;
						String ti = recvMsg.getTitle();
						String content = recvMsg.getContent();
						String extras = recvMsg.getExtras();
						String andExtra = recvMsg.getAndroidExtras();
						
						String pwd = getPasswd(appKey, 0);
						String salt = getSalt(appKey, 0);
						
						if (pwd != null) {
							String econtent = EncryptUtil.decryptData(content, pwd, salt);
							
							if (econtent == null) {
								pwd = getPasswd(appKey, 1);
								salt = getSalt(appKey, 1);
							} 
							
							if (pwd != null) {
								econtent = EncryptUtil.decryptData(content, pwd, salt);
								
								ti = EncryptUtil.decryptData(ti, pwd, salt);
								extras = 	EncryptUtil.decryptData(extras, pwd, salt);
								andExtra = EncryptUtil.decryptData(andExtra, pwd, salt);
								
								if (econtent != null) {
									recvMsg.setTitle(ti);
									recvMsg.setContent(econtent);
									recvMsg.setExtras(extras);
									recvMsg.setAndroidExtras(andExtra);
									recvStr = JsonUtil.toJson(recvMsg);
								} else {
									recvMsg.setTitle("!!Decrypt Data Error!!");
									notError = false;
								}
							} else {
								notError = false;
							}
						} else {
							notError = false;
						} 
						
						// Each stored undecryptable message keeps a retry count. A matching row is
						// deleted and its count raised by one, and it is re-inserted only if
						// decryption failed this time.
						MessageEncTable dbMessage = mDbmanager.findMessageEnc(appKey, msgId);
						int times = 0; 
						
						if (dbMessage != null) {
							times = dbMessage.getTime();
							times++;
							long id = dbMessage.getId();
							mDbmanager.delete(dbMessage, (int)id);
						} 
						
						// A failure stores the original JSON and broadcasts ACTION_PASSWORD, then
						// stops. Example: the first failure stores times 0, and each replay after
						// a PASSWORD reply raises it. Once times exceeds MAX_TIMES, the message
						// falls through and is delivered undecrypted with the error title.
						if (!notError) {
							dbMessage = new MessageEncTable();
							dbMessage.setMsgId(msgId);
							dbMessage.setAppKey(appKey);
							dbMessage.setContent(recvStr);
							dbMessage.setReceiveTime(Calendar.getInstance().getTimeInMillis());
							dbMessage.setTime(times);
							mDbmanager.insert(dbMessage);
							if (times <= MessageEncTable.MAX_TIMES) {
								intent.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_PASSWORD");
								getApplicationContext().sendBroadcast(intent);
								return;
							}
						}
					} 
					
					// Deduplicates by appKey and message id: a message already stored is dropped
					// without a broadcast.
					MessageTable dbMessage = mDbmanager.findMessage(appKey, msgId);
					if (dbMessage != null) {
						return;
					}
					
					dbMessage = new MessageTable();
					dbMessage.setMsgId(msgId);
					dbMessage.setAppKey(appKey);
					dbMessage.setContent(recvStr);
					dbMessage.setReceiveTime(Calendar.getInstance().getTimeInMillis());
					mDbmanager.insert(dbMessage);
					
					intent.setAction("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED");
					intent.putExtra("APPKEY", appKey);
					intent.putExtra("EXTRA_MESSAGE", recvStr);
					intent.putExtra("EXTRA_NOTIFICATION_ID", msgId);
					
					//message title
					String temp = recvMsg.getTitle();
					if (!StringUtil.isEmpty(temp)) {
						title = temp;
					}
					
					boolean download = false;
					MessageType type = MessageType.valueOf(recvMsg.getType());
					
					switch (type) {
						case TXT:
						case NOTIFICATION:
						case COMMAND:
						case USERDEF:
							//发送文本/通知/命令/自定义类型推送通知
							title = recvMsg.getTitle();
							intent.setAction("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED");
							break;
	
						case IMAGE:
						case VIDEO:
						case WEBLINK:
							// For file types the broadcast is deferred: each downloaded file sends
							// the same intent on success or failure, so N files give N broadcasts.
							// An entry with no URL clears download and makes the intent go out
							// right away as well.
							download = true;
							//文件下载类型:缩略图/原文件/网页文件
							ContentObj contents = JsonUtil.fromJson(recvMsg.getContent(), ContentObj.class);
							if (contents != null) {
								List<ContentObj.DataObj> lists = contents.getDataList();
								//支持多个文件同时下载
								if (lists != null && lists.size() > 0) {
									for (ContentObj.DataObj data: lists) {
										String remoteFilePath = null;
										String videothn = null;
										String localPathFile = null;
										
										// Videos get a 160 by 160 thumbnail through
										// LoadVideoImageTask, which receives the intent. The loop
										// then continues, so no file download is started for that
										// entry.
										if (MessageType.VIDEO.equals(type)) {
											remoteFilePath = data.getMainUrl();
											if (remoteFilePath == null) {
												download = false;
												continue;
											}
											videothn = PathUtil.getLocalPathFileVideoThn(appKey, msgId);
											new LoadVideoImageTask(mContext.getApplicationContext(),
												intent, remoteFilePath, videothn, 160, 160)
												.execute();
											continue;
										} else {
											remoteFilePath = data.getThumbnailUrl();
											if (remoteFilePath == null) {
												download = false;
												continue;
											}
											localPathFile = PathUtil.getLocalPathFile(type, appKey, msgId, remoteFilePath);
										}
										
										DownloadFileUtil.getInstance().downloadFile(
												mContext,
												remoteFilePath,
												null,
												getResponseHandler(localPathFile, intent));
									}
								}
							}
							break;
					}
					// Reached for text-like types, and for file types whenever an entry lacked a
					// URL.
					if (!download) {
						getApplicationContext().sendBroadcast(intent);
					}
				}
			}

			if (CommonUtil.debugMode() || notify) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The icon and launch intent come from the package linked to appKey, falling back
				// to this service's own package; tapping the notification clears it because of
				// FLAG_AUTO_CANCEL.
				Notification notification = new Notification(getAppIcon(mContext, appKey), title, System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent intent = getStartIntent(mContext, appKey);
				PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
				notification.setLatestEventInfo(getApplicationContext(), title, showMsg, pintent);
				notificationManager.notify(notifyId++, notification);
			}

			// Each offline batch gets a fresh cached pool. shutdown() accepts no further work but
			// lets the submitted acknowledgement task finish, after which the pool's threads end.
			if (offline) {
				if (offlineOkSender == null) {
					String accessUrl = CloudPushDatabaseManager.getInstance(mContext).getServerUrl();
					String httpUrl = CommonUtil.getOfflineURL(mContext, accessUrl);
					offlineOkSender = new HTTPPersistentConnection(httpUrl, "", "");
				}
				ExecutorService executor = Executors.newCachedThreadPool();
				OfflineMsgUpdateTask task = new OfflineMsgUpdateTask(offlineOkSender, (OfflineMessageResp) msg.obj);
				FutureTask<Boolean> futureTask = new FutureTask<Boolean>(task);
				executor.submit(futureTask);
				executor.shutdown();
			}
		}

	};

	/**
	 *  根据fileName生成处理response的Handler
	 */
	private ResponseHandlerInterface getResponseHandler(String localPathFile, final Intent intent) {
		// Streams the response into localPathFile. The same intent is broadcast on success and on
		// failure, so the receiver is told in both cases.
		return new FileAsyncHttpResponseHandler(new File(localPathFile)) {
			
			@Override
			public void onStart() {
				CPLog.d(TAG, "offline file download start.");
			}
			
			@Override
			public void onSuccess(int code, Header[] headers, File file) {
				//文件下载完成通知
				CPLog.d(TAG, "offline file transfer ok:" + code);
				getApplicationContext().sendBroadcast(intent);
				
			}
			
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}
			
			@Override
			public void onFailure(int code, Header[] headers, java.lang.Throwable e, File file) {
				CPLog.e(TAG, "offline file transfer error:" + code);
				//文件下载失败通知 
				getApplicationContext().sendBroadcast(intent);
			}
		};
	}
	
	/**
	 * 获取图标
	 * 
	 * @param context 
	 * @param appKey
	 * @return app Icon id
	 */
	private int getAppIcon(Context context, String appKey) {
		// Falls back to the system info icon when the package cannot be resolved.
		String pkgName = getPkgNameByAppKey(context, appKey);
		if (mPackageManager == null) {
			mPackageManager = context.getPackageManager();
		}
		
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = mPackageManager.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			CPLog.e(TAG, "Could'nt retrieve package:" + pkgName);
		}
		
		int notifyIcon = android.R.drawable.ic_dialog_info;
		
		if (pkgInfo != null) {
			notifyIcon = pkgInfo.applicationInfo.icon;
		}
		
		return notifyIcon;
	}
	
	/**
	 * 根据appKey获取Package名称
	 * 
	 * @param context 
	 * @param appKey
	 * @return app package name
	 */
	private String getPkgNameByAppKey(Context context, String appKey) {
		// Uses the package stored by register for this appKey; without a key or a stored package
		// name it returns this service's own package.
		String pkgName = null;
		if (appKey != null) {
			AppInfoTable appinfo = mDbmanager.findAppInfo(appKey);
			if (appinfo != null && appinfo.getPackageName() != null) {
				pkgName = appinfo.getPackageName();
			} else {
				pkgName = context.getPackageName();
			}
		} else {
			pkgName = context.getPackageName();
		}
		return pkgName;
	}
	
	/**
	 * 根据appKey获取Intent
	 * 
	 * @param context 
	 * @param appKey
	 * @return Intent
	 */
	private Intent getStartIntent(Context context, String appKey) {
		String pkgName = getPkgNameByAppKey(context, appKey);
		if (mPackageManager == null) {
			mPackageManager = context.getPackageManager();
		}
		
		// An app with no launcher activity yields an empty Intent, so the pending intent still has
		// something to wrap.
		Intent intent = mPackageManager.getLaunchIntentForPackage(pkgName);
		if (intent == null) {
			intent = new Intent();
		}
		return intent;
	}
	
	/**
	 * 根据appKey获取加密解密密码
	 * 
	 * @param appKey
	 * @return 密码
	 */
	private String getPasswd(String appKey, int idx) {
		// Returns null for an appKey with no PASSWORD reply yet. idx must be 0 or 1, and a slot
		// never filled by a reply is also null.
		String[] value = mapPwd.get(appKey);
		if (value == null) {
			return null;
		} else {
			return value[idx];
		}
	}

	/**
	 * 根据appKey获取加密解密盐值
	 * 
	 * @param appKey
	 * @return 盐值
	 */
	private String getSalt(String appKey, int idx) {
		String[] value = mapSalt.get(appKey);
		if (value == null) {
			return null;
		} else {
			return value[idx];
		}
	}
}
