package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 我的靓号返回 **/
public class MyIDCodeListRs implements Parcelable {
	/**
	 * list is not parceled, so it is null after unparceling. Only result and msg survive.
	 */
	public String result;
	public String msg;
	public ArrayList<MyIDCodeListRsEntity> list;

	public static final Creator<MyIDCodeListRs> CREATOR = new Creator<MyIDCodeListRs>() {

		@Override
		public MyIDCodeListRs createFromParcel(Parcel source) {
			MyIDCodeListRs mMyIDCodeListRs = new MyIDCodeListRs();
			// Reads must match writeToParcel: result, then msg.
			mMyIDCodeListRs.result = source.readString();
			mMyIDCodeListRs.msg = source.readString();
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
		// list is not written here.
		dest.writeString(result);
		dest.writeString(msg);
	}

}
