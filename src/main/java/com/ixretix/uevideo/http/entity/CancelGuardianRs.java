package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result and msg.
 */
public class CancelGuardianRs extends BaseEntity implements Parcelable {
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

	public static final Creator<CancelGuardianRs> CREATOR = new Creator<CancelGuardianRs>() {
		@Override
		public CancelGuardianRs createFromParcel(Parcel source) {
			CancelGuardianRs rs = new CancelGuardianRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public CancelGuardianRs[] newArray(int size) {
			return new CancelGuardianRs[size];
		}
	};
}
