/*
 * Carries the balloon-send reply through a Parcel, with the result entity nested as a Parcelable.
 * CREATOR must read in the order writeToParcel writes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response for a balloon send; the parcel carries result, msg and key.
 */
public class SendBalloonRs implements Parcelable{
	public String result;
	public String msg;
	public SendBalloonRsEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}
	public static final Creator<SendBalloonRs> CREATOR = new Creator<SendBalloonRs>() {
		@Override
		public SendBalloonRs[] newArray(int size) {
			return new SendBalloonRs[size];
		}
		@Override
		public SendBalloonRs createFromParcel(Parcel source) {
			SendBalloonRs rs = new SendBalloonRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// The entity's class loader lets readParcelable find the CREATOR for the class name
			// that writeParcelable stored. A null key that was written comes back as null.
			rs.key = source.readParcelable(SendBalloonRsEntity.class.getClassLoader());
			return rs;
		}
	};
}
