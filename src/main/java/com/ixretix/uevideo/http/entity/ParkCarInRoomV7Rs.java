/*
 * Shares ParkCarInRoomRsEntity with ParkCarInRoomRs but has no type or des fields of its own. The
 * nested entity travels through writeParcelable and is rebuilt through its own class loader.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and the key entity survive parcelling.
 */
public class ParkCarInRoomV7Rs implements Parcelable{

	public String result;
	public String msg;
	public ParkCarInRoomRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// A null key writes a null marker and reads back as null.
		dest.writeParcelable(key, flags);
	}

	public static final Creator<ParkCarInRoomV7Rs> CREATOR = new Creator<ParkCarInRoomV7Rs>() {
		@Override
		public ParkCarInRoomV7Rs createFromParcel(Parcel source) {
			ParkCarInRoomV7Rs stuff = new ParkCarInRoomV7Rs();
			stuff.result = source.readString();
			stuff.msg = source.readString();
			stuff.key = source.readParcelable(ParkCarInRoomRsEntity.class.getClassLoader());
			return stuff;
		}

		@Override
		public ParkCarInRoomV7Rs[] newArray(int size) {
			return new ParkCarInRoomV7Rs[size];
		}
	};
}
