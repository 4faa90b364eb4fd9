/*
 * Holds the reply to showing or hiding a pretty number, and travels as a Parcel. Result and msg
 * are its parcelled fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to choosing the pretty number shown.
 */
public class SetCurrentPrettyCodeRs extends BaseEntity implements Parcelable {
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

	public static final Creator<SetCurrentPrettyCodeRs> CREATOR = new Creator<SetCurrentPrettyCodeRs>() {
		@Override
		public SetCurrentPrettyCodeRs createFromParcel(Parcel source) {
			SetCurrentPrettyCodeRs rs = new SetCurrentPrettyCodeRs();
			// Same order as writeToParcel. A mismatch would hand msg to result and result to msg.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public SetCurrentPrettyCodeRs[] newArray(int size) {
			return new SetCurrentPrettyCodeRs[size];
		}
	};
}
