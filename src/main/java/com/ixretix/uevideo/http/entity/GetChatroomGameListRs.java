package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result and msg.
 */
public class GetChatroomGameListRs extends BaseEntity implements Parcelable {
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

	public static final Creator<GetChatroomGameListRs> CREATOR = new Creator<GetChatroomGameListRs>() {
		@Override
		public GetChatroomGameListRs createFromParcel(Parcel source) {
			GetChatroomGameListRs rs = new GetChatroomGameListRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetChatroomGameListRs[] newArray(int size) {
			return new GetChatroomGameListRs[size];
		}
	};
}
