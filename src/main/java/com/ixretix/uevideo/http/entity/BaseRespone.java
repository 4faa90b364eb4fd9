/*
 * Parcelable pair of result and msg strings. CREATOR reads them back in the order writeToParcel
 * writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRespone implements Parcelable {

	public static final Parcelable.Creator<BaseRespone> CREATOR

	= new Parcelable.Creator<BaseRespone>() {

		public BaseRespone createFromParcel(Parcel in) {

			BaseRespone t = new BaseRespone();

			t.result = in.readString();
			t.msg = in.readString();

			return t;
		}

		public BaseRespone[] newArray(int size) {

			return new BaseRespone[size];

		}

	};

	public String result;
	public String msg;

	@Override
	public int describeContents() {
		// 0 means no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

}
