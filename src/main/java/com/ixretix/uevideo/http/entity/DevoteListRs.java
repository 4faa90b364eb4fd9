package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DevoteListRs implements Parcelable{

	public String result;
	public String msg;
	/**
	 * list is not parcelled, so it is null after a round trip.
	 */
	public ArrayList<DevoteListRsEntity> list;
	
	public static final Parcelable.Creator<DevoteListRs> CREATOR = new Creator<DevoteListRs>(){
		@Override
		public DevoteListRs createFromParcel(Parcel source) {
			DevoteListRs devoteListRs = new DevoteListRs();
			// Reads result then msg, matching writeToParcel.
			devoteListRs.result = source.readString();
			devoteListRs.msg = source.readString();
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
		// Only result and msg are written; list is left out.
		dest.writeString(result);
		dest.writeString(msg);
	}	
}
