/*
 * Binder interface of the push service for callers in the same process. Stub registers itself as
 * the local interface under DESCRIPTOR, and asInterface hands back that local object rather than
 * building a proxy. The operations cover connecting, registering, sending messages and switching
 * debug output.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * ICloudPushService.aidl 的接口 (同进程绑定).
 */
public interface ICloudPushService extends IInterface {

	public static abstract class Stub extends Binder implements ICloudPushService {
		private static final String DESCRIPTOR = "com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICloudPushService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Yields null for a binder that has no local interface under this descriptor, such as
			// one from another process.
			return (ICloudPushService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void disconnect() throws RemoteException;

	public boolean isConnected() throws RemoteException;

	public void heartbeat() throws RemoteException;

	public int register(String httpURL, RegInfo regInfo) throws RemoteException;

	public int password(String httpURL, RegInfo regInfo) throws RemoteException;

	public int unregister(String httpURL, RegInfo regInfo) throws RemoteException;

	public int connect(String httpURL, String deviceToken, String verifyCode, boolean retry) throws RemoteException;

	public int sendMessage(String httpURL, Message message) throws RemoteException;

	public String getDeviceToken() throws RemoteException;

	public void setDebug(boolean debug) throws RemoteException;
}
