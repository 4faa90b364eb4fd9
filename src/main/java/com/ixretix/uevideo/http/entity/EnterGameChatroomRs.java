/*
 * Holds a result, a message and an EnterGameChatroomEntity key, and implements Parcelable so an
 * instance can go into an Intent or Bundle. The entity is not written, so key is null in any copy
 * rebuilt from a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to entering a game room.
 */
public class EnterGameChatroomRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public EnterGameChatroomEntity key;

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

	public static final Creator<EnterGameChatroomRs> CREATOR = new Creator<EnterGameChatroomRs>() {
		@Override
		public EnterGameChatroomRs createFromParcel(Parcel source) {
			// Reads the strings in the order writeToParcel wrote them; changing the order on one
			// side alone would swap result and msg.
			EnterGameChatroomRs rs = new EnterGameChatroomRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public EnterGameChatroomRs[] newArray(int size) {
			return new EnterGameChatroomRs[size];
		}
	};
}
