/*
 * Holds only result and msg, both carried through a Parcel as strings in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to taking the AG daily reward.
 */
public class GetAgRewardRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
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

	public static final Creator<GetAgRewardRs> CREATOR = new Creator<GetAgRewardRs>() {
		@Override
		public GetAgRewardRs createFromParcel(Parcel source) {
			GetAgRewardRs rs = new GetAgRewardRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetAgRewardRs[] newArray(int size) {
			return new GetAgRewardRs[size];
		}
	};
}
