/*
 * Holds the reply to a password change and lets it cross components in a Parcel, as result and
 * msg.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a password change.
 */
public class SetPassRs extends BaseEntity implements Parcelable {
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

	public static final Creator<SetPassRs> CREATOR = new Creator<SetPassRs>() {
		@Override
		public SetPassRs createFromParcel(Parcel source) {
			SetPassRs rs = new SetPassRs();
			// Must read in the order writeToParcel writes.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public SetPassRs[] newArray(int size) {
			return new SetPassRs[size];
		}
	};
}
