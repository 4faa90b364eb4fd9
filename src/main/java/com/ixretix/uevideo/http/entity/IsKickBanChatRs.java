/*
 * Carries the result and msg strings of a response through Parcel, result first; createFromParcel
 * must read in the order writeToParcel writes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IsKickBanChatRs implements Parcelable {
	public String result;
	public String msg;

	public static final Parcelable.Creator<IsKickBanChatRs> CREATOR = new Parcelable.Creator<IsKickBanChatRs>() {
		@Override
		public IsKickBanChatRs createFromParcel(Parcel source) {
			// Both fields start null; a null written by writeString reads back as null.
			IsKickBanChatRs mEntity = new IsKickBanChatRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
			return mEntity;
		}

		@Override
		public IsKickBanChatRs[] newArray(int size) {
			return new IsKickBanChatRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
}
