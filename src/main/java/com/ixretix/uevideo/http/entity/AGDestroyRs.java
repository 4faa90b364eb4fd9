/*
 * Carries a two-string outcome, result and msg, through a Parcel. CREATOR builds it with the
 * no-argument constructor and reads the strings in the order they were written.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGDestroyRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings are written as they are, so a null result or msg reads back as null.
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGDestroyRs> CREATOR = new Creator<AGDestroyRs>() {
		@Override
		public AGDestroyRs createFromParcel(Parcel in) {
			AGDestroyRs entity = new AGDestroyRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			return entity;
		}

		@Override
		public AGDestroyRs[] newArray(int size) {
			return new AGDestroyRs[size];
		}
	};
}
