/*
 * Parcelable argument of sendMessage with no fields: writeToParcel writes nothing and
 * createFromParcel returns a new instance.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sendMessage 的参数.
 */
public class Message implements Parcelable {

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		public Message createFromParcel(Parcel source) {
			return new Message();
		}

		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
