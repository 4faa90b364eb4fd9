package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a background change; position is the chosen row, set by the caller.
 */
public class ChangeRoomBgRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public int position;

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

	public static final Creator<ChangeRoomBgRs> CREATOR = new Creator<ChangeRoomBgRs>() {
		@Override
		public ChangeRoomBgRs createFromParcel(Parcel source) {
			ChangeRoomBgRs rs = new ChangeRoomBgRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public ChangeRoomBgRs[] newArray(int size) {
			return new ChangeRoomBgRs[size];
		}
	};
}
