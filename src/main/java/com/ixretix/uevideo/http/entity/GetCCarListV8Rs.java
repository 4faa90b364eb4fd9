package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result and msg.
 */
public class GetCCarListV8Rs extends BaseEntity implements Parcelable {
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

	public static final Creator<GetCCarListV8Rs> CREATOR = new Creator<GetCCarListV8Rs>() {
		@Override
		public GetCCarListV8Rs createFromParcel(Parcel source) {
			GetCCarListV8Rs rs = new GetCCarListV8Rs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetCCarListV8Rs[] newArray(int size) {
			return new GetCCarListV8Rs[size];
		}
	};
}
