package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only result and msg survive parcelling; the key entity is dropped.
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
	}

	public static final Creator<ParkCarInRoomV7Rs> CREATOR = new Creator<ParkCarInRoomV7Rs>() {
		@Override
		public ParkCarInRoomV7Rs createFromParcel(Parcel source) {
			ParkCarInRoomV7Rs stuff = new ParkCarInRoomV7Rs();
			stuff.result = source.readString();
			stuff.msg = source.readString();
			return stuff;
		}

		@Override
		public ParkCarInRoomV7Rs[] newArray(int size) {
			return new ParkCarInRoomV7Rs[size];
		}
	};
}
