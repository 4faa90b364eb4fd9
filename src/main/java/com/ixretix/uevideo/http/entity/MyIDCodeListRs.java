/*
 * Carries a result, a message and a list of MyIDCodeListRsEntity items across parcels, using
 * typed-list calls for the list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 我的靓号返回 **/
public class MyIDCodeListRs implements Parcelable {
	/**
	 * result, msg and list survive parceling.
	 */
	public String result;
	public String msg;
	public ArrayList<MyIDCodeListRsEntity> list;

	public static final Creator<MyIDCodeListRs> CREATOR = new Creator<MyIDCodeListRs>() {

		@Override
		public MyIDCodeListRs createFromParcel(Parcel source) {
			MyIDCodeListRs mMyIDCodeListRs = new MyIDCodeListRs();
			// Reads must match writeToParcel: result, msg, then list.
			mMyIDCodeListRs.result = source.readString();
			mMyIDCodeListRs.msg = source.readString();
			// createTypedArrayList uses the entity's CREATOR for each element; a list written as
			// null comes back null, and an empty list comes back as a new empty ArrayList.
			mMyIDCodeListRs.list = source.createTypedArrayList(MyIDCodeListRsEntity.CREATOR);
			return mMyIDCodeListRs;
		}

		@Override
		public MyIDCodeListRs[] newArray(int size) {
			return new MyIDCodeListRs[size];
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
		dest.writeTypedList(list);
	}

}
