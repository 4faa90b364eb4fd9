/*
 * Holds result, msg and a GetActivityListEntity key with the activity list. A copy rebuilt from a
 * Parcel keeps the two strings and leaves key null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The activities of a room.
 */
public class GetActivityListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public GetActivityListEntity key;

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

	public static final Creator<GetActivityListRs> CREATOR = new Creator<GetActivityListRs>() {
		@Override
		public GetActivityListRs createFromParcel(Parcel source) {
			// Read order must match writeToParcel, result first; any new parcelled field goes at
			// the same place on both sides.
			GetActivityListRs rs = new GetActivityListRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetActivityListRs[] newArray(int size) {
			return new GetActivityListRs[size];
		}
	};
}
