/*
 * This is the nested result object used under key by both ParkCarInRoom replies. Its parcel code
 * writes and reads type, status and presult in one shared order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkCarInRoomRsEntity implements Parcelable {
	
	public String type;
	public String status;
	public String presult;

	public String des;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(presult);
	}

	public static final Creator<ParkCarInRoomRsEntity> CREATOR = new Creator<ParkCarInRoomRsEntity>() {
		@Override
		public ParkCarInRoomRsEntity createFromParcel(Parcel source) {
			// Fields are read back in write order into a fresh instance.
			ParkCarInRoomRsEntity stuff = new ParkCarInRoomRsEntity();
			stuff.type = source.readString();
			stuff.status = source.readString();
			stuff.presult = source.readString();
			return stuff;
		}

		@Override
		public ParkCarInRoomRsEntity[] newArray(int size) {
			return new ParkCarInRoomRsEntity[size];
		}
	};
}
