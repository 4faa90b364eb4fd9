/*
 * Holds the reply to the gift list request and lets it travel in a Parcel. Result and msg are the
 * values that cross the Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to the gift list.
 */
public class GetDGiftListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public GetDGiftListKeyEntity key;

	@Override
	public int describeContents() {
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

	public static final Creator<GetDGiftListRs> CREATOR = new Creator<GetDGiftListRs>() {
		@Override
		public GetDGiftListRs createFromParcel(Parcel source) {
			GetDGiftListRs rs = new GetDGiftListRs();
			// Reads in the same order that writeToParcel writes. Swapping these two lines would
			// swap result and msg.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetDGiftListRs[] newArray(int size) {
			return new GetDGiftListRs[size];
		}
	};
}
