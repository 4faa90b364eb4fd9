/*
 * Holds only a result and a message, carried through a Parcel as two strings in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result and msg.
 */
public class GetCategoryCarListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Only result and msg are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetCategoryCarListRs> CREATOR = new Creator<GetCategoryCarListRs>() {
		@Override
		public GetCategoryCarListRs createFromParcel(Parcel source) {
			// Reads result first, then msg, as writeToParcel writes them; a new field must keep
			// the same place on both sides.
			GetCategoryCarListRs rs = new GetCategoryCarListRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetCategoryCarListRs[] newArray(int size) {
			return new GetCategoryCarListRs[size];
		}
	};
}
