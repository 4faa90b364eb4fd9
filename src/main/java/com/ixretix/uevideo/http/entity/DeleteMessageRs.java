/*
 * Result and message reply carried through an Android Parcel. createFromParcel reads result and
 * then msg, matching the order writeToParcel writes them. Changing either side alone would swap
 * the two strings.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**删除消息
 */
public class DeleteMessageRs implements Parcelable{
	public String result;
	public String msg;
	public static final Parcelable.Creator<DeleteMessageRs> CREATOR = new Creator<DeleteMessageRs>(){
		@Override
		public DeleteMessageRs createFromParcel(Parcel source) {
			DeleteMessageRs deleteMessageRs = new DeleteMessageRs();
			deleteMessageRs.result = source.readString();
			deleteMessageRs.msg = source.readString();
			return deleteMessageRs;
		}
		@Override
		public DeleteMessageRs[] newArray(int size) {
			return new DeleteMessageRs[size];
		}	
	};	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
}
