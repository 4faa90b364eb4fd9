/*
 * Holds result, msg and the reward rows in key as a GetAgDRewardInfoRsEntity. key is not written,
 * so isreceive and the rows must be read before the reply is parcelled; a copy rebuilt from a
 * Parcel has key null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The daily reward info of an AG.
 */
public class GetAgDRewardInfoRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public GetAgDRewardInfoRsEntity key;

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

	public static final Creator<GetAgDRewardInfoRs> CREATOR = new Creator<GetAgDRewardInfoRs>() {
		@Override
		public GetAgDRewardInfoRs createFromParcel(Parcel source) {
			GetAgDRewardInfoRs rs = new GetAgDRewardInfoRs();
			// Reads result, then msg, the order writeToParcel uses.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetAgDRewardInfoRs[] newArray(int size) {
			return new GetAgDRewardInfoRs[size];
		}
	};
}
