/*
 * Holds the reply to a chatroom game list request so Android can pass it in a Parcel;
 * writeToParcel and CREATOR must handle result, msg and list in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reply of result, msg and the room's game list.
 */
public class GetChatroomGameListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<ChatroomRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * result, msg and the game list are parcelled in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// A null list is written as length -1, and createTypedArrayList reads that back as null,
		// not as an empty list.
		dest.writeTypedList(list);
	}

	public static final Creator<GetChatroomGameListRs> CREATOR = new Creator<GetChatroomGameListRs>() {
		@Override
		public GetChatroomGameListRs createFromParcel(Parcel source) {
			GetChatroomGameListRs rs = new GetChatroomGameListRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.list = source.createTypedArrayList(ChatroomRsEntity.CREATOR);
			return rs;
		}

		@Override
		public GetChatroomGameListRs[] newArray(int size) {
			return new GetChatroomGameListRs[size];
		}
	};
}
