package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only result and msg cross a Parcel; list is not written, so after unparceling it is always null.
 */
public class AGCheckMemberListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<AGCheckMemberListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckMemberListRs> CREATOR = new Creator<AGCheckMemberListRs>() {
		@Override
		public AGCheckMemberListRs createFromParcel(Parcel in) {
			// Read order must match writeToParcel: result first, then msg.
			AGCheckMemberListRs entity = new AGCheckMemberListRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			return entity;
		}

		@Override
		public AGCheckMemberListRs[] newArray(int size) {
			return new AGCheckMemberListRs[size];
		}
	};
}
