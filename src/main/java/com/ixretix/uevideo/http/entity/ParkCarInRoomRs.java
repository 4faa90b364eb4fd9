/*
 * Carries a reply with four top-level strings and a nested ParkCarInRoomRsEntity across a Parcel.
 * It implements Parcelable directly, without a base class.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels result, msg, type, des and the key entity in that order.
 */
public class ParkCarInRoomRs implements Parcelable{
	
	public String result;
	public String msg;
	public String type;
	public String des;
	public ParkCarInRoomRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
		dest.writeString(des);
		// The entity goes last and is written with its class name. createFromParcel reads it
		// through ParkCarInRoomRsEntity's class loader, and a null key round-trips as null.
		dest.writeParcelable(key, flags);
	}

	public static final Creator<ParkCarInRoomRs> CREATOR = new Creator<ParkCarInRoomRs>() {
		@Override
		public ParkCarInRoomRs createFromParcel(Parcel source) {
			ParkCarInRoomRs stuff = new ParkCarInRoomRs();
			stuff.result = source.readString();
			stuff.msg = source.readString();
			stuff.type = source.readString();
			stuff.des = source.readString();
			stuff.key = source.readParcelable(ParkCarInRoomRsEntity.class.getClassLoader());
			return stuff;
		}

		@Override
		public ParkCarInRoomRs[] newArray(int size) {
			return new ParkCarInRoomRs[size];
		}
	};
}
