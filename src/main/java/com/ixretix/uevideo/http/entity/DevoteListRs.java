/*
 * Response with a result, a message and a list of DevoteListRsEntity rows. The whole object, list
 * included, round-trips through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DevoteListRs implements Parcelable{

	public String result;
	public String msg;
	/**
	 * list is parcelled after result and msg.
	 */
	public ArrayList<DevoteListRsEntity> list;
	
	public static final Parcelable.Creator<DevoteListRs> CREATOR = new Creator<DevoteListRs>(){
		@Override
		public DevoteListRs createFromParcel(Parcel source) {
			DevoteListRs devoteListRs = new DevoteListRs();
			// Reads result, msg, then list, matching writeToParcel.
			devoteListRs.result = source.readString();
			devoteListRs.msg = source.readString();
			// createTypedArrayList rebuilds each row through DevoteListRsEntity.CREATOR. A list
			// written as null by writeTypedList comes back as null, not as an empty list.
			devoteListRs.list = source.createTypedArrayList(DevoteListRsEntity.CREATOR);
			return devoteListRs;
		}
		@Override
		public DevoteListRs[] newArray(int size) {
			return new DevoteListRs[size];
		}	
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// result, msg, then list.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(list);
	}	
}
