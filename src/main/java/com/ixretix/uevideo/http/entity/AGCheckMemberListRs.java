/*
 * Wraps a member-list response: writeToParcel moves the two strings and then the typed list, and
 * CREATOR rebuilds the list element by element with AGCheckMemberListRsEntity.CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg and list cross a Parcel.
 */
public class AGCheckMemberListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<AGCheckMemberListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// A null list is written as a length of -1, which createTypedArrayList turns back into
		// null rather than into an empty list.
		dest.writeTypedList(list);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckMemberListRs> CREATOR = new Creator<AGCheckMemberListRs>() {
		@Override
		public AGCheckMemberListRs createFromParcel(Parcel in) {
			// Read order must match writeToParcel: result, msg, then list.
			AGCheckMemberListRs entity = new AGCheckMemberListRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			entity.list = in.createTypedArrayList(AGCheckMemberListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public AGCheckMemberListRs[] newArray(int size) {
			return new AGCheckMemberListRs[size];
		}
	};
}
