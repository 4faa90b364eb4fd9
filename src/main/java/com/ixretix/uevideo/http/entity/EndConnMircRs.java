package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to the end of a mic link.
 */
public class EndConnMircRs extends BaseEntity implements Parcelable {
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

	public static final Creator<EndConnMircRs> CREATOR = new Creator<EndConnMircRs>() {
		@Override
		public EndConnMircRs createFromParcel(Parcel source) {
			EndConnMircRs rs = new EndConnMircRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public EndConnMircRs[] newArray(int size) {
			return new EndConnMircRs[size];
		}
	};
}
