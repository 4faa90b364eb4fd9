/*
 * Holds just a result and a message, and passes them through a Parcel as two strings written and
 * read in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result and msg.
 */
public class GetAgDailyRewardInfoRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;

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

	public static final Creator<GetAgDailyRewardInfoRs> CREATOR = new Creator<GetAgDailyRewardInfoRs>() {
		@Override
		public GetAgDailyRewardInfoRs createFromParcel(Parcel source) {
			// A new instance is filled field by field; result must be read before msg to match the
			// write side.
			GetAgDailyRewardInfoRs rs = new GetAgDailyRewardInfoRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetAgDailyRewardInfoRs[] newArray(int size) {
			return new GetAgDailyRewardInfoRs[size];
		}
	};
}
