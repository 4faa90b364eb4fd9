/*
 * Holds result, msg and the listed users as UserInfoRsEntity objects. All three are parcelled, the
 * list through UserInfoRsEntity's own CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The users on the chat black list.
 */
public class GetChatBlackListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * result, msg and list are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// Writes the size, then each user; a null list is written as -1.
		dest.writeTypedList(list);
	}

	public static final Creator<GetChatBlackListRs> CREATOR = new Creator<GetChatBlackListRs>() {
		@Override
		public GetChatBlackListRs createFromParcel(Parcel source) {
			GetChatBlackListRs rs = new GetChatBlackListRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// createTypedArrayList builds a new list, so list need not be preset; a list written
			// as null comes back null.
			rs.list = source.createTypedArrayList(UserInfoRsEntity.CREATOR);
			return rs;
		}

		@Override
		public GetChatBlackListRs[] newArray(int size) {
			return new GetChatBlackListRs[size];
		}
	};
}
