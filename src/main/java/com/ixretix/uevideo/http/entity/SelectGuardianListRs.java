/*
 * Holds a result code, message and list of SelectGuardianListEntity items and moves them through a
 * Parcel. writeToParcel emits the three values in order, and CREATOR reads them back in that same
 * order into a new instance.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response body for the guardian-list call; the parcel carries result, msg and list.
 */
public class SelectGuardianListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<SelectGuardianListEntity> list;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(list);
	}
	public static final Creator<SelectGuardianListRs> CREATOR=new Creator<SelectGuardianListRs>() {
		@Override
		public SelectGuardianListRs[] newArray(int size) {
			return new SelectGuardianListRs[size];
		}
		@Override
		public SelectGuardianListRs createFromParcel(Parcel source) {
			SelectGuardianListRs rs=new SelectGuardianListRs();
			rs.result=source.readString();
			rs.msg=source.readString();
			// A null list written by writeTypedList comes back as null here, not as an empty list.
			rs.list=source.createTypedArrayList(SelectGuardianListEntity.CREATOR);
			return rs;
		}
	};
}
