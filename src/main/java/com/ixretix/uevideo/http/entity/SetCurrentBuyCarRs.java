/*
 * Holds the server's answer to choosing the shown car and can be passed in a Parcel. Its parcelled
 * form is result followed by msg.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to choosing the car shown.
 */
public class SetCurrentBuyCarRs extends BaseEntity implements Parcelable {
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

	public static final Creator<SetCurrentBuyCarRs> CREATOR = new Creator<SetCurrentBuyCarRs>() {
		@Override
		public SetCurrentBuyCarRs createFromParcel(Parcel source) {
			SetCurrentBuyCarRs rs = new SetCurrentBuyCarRs();
			// Mirrors writeToParcel. Adding a field means writing and reading it at the same
			// position in both methods.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public SetCurrentBuyCarRs[] newArray(int size) {
			return new SetCurrentBuyCarRs[size];
		}
	};
}
