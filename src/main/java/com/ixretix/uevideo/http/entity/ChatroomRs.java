package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A page of rooms and the activities shown above them.
 */
public class ChatroomRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<ChatroomRsEntity> list;
	public ArrayList<GetHallActivityListEntity> alist;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * result, msg, list and alist are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(list);
		dest.writeTypedList(alist);
	}

	public static final Creator<ChatroomRs> CREATOR = new Creator<ChatroomRs>() {
		@Override
		public ChatroomRs createFromParcel(Parcel source) {
			ChatroomRs rs = new ChatroomRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.list = source.createTypedArrayList(ChatroomRsEntity.CREATOR);
			rs.alist = source.createTypedArrayList(GetHallActivityListEntity.CREATOR);
			return rs;
		}

		@Override
		public ChatroomRs[] newArray(int size) {
			return new ChatroomRs[size];
		}
	};
}
