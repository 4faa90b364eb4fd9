/*
 * Wraps an ordinary-gift reply for passing through a Parcel. The nested SendCommonGoodRsEntity is
 * stored with writeParcelable, so its class name travels with it.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response for an ordinary gift send; the parcel carries result, msg and key.
 */
public class SendCommonGoodRs implements Parcelable{
	
	public String result;
	public String msg;
	public SendCommonGoodRsEntity key;
	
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
	public static final Creator<SendCommonGoodRs> CREATOR = new Creator<SendCommonGoodRs>() {
		@Override
		public SendCommonGoodRs[] newArray(int size) {
			return new SendCommonGoodRs[size];
		}
		@Override
		public SendCommonGoodRs createFromParcel(Parcel source) {
			SendCommonGoodRs rs = new SendCommonGoodRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// readParcelable needs the entity's class loader to resolve the stored class name, and
			// a null key comes back as null. Reads must follow the write order: result, msg, key.
			rs.key = source.readParcelable(SendCommonGoodRsEntity.class.getClassLoader());
			return rs;
		}
	};
}
