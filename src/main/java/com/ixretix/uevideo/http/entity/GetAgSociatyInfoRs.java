/*
 * Holds a response with a result code, a message, two nested key objects and two lists, and can be
 * passed through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetAgSociatyInfoRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public MessageEntityRs returnkey;
	public GetAgSociatyInfoKey key;
	public ArrayList<NewAGMemberListRsEntity> armylist;
	public ArrayList<GetOccRoomListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only result and msg are written, and createFromParcel reads them back in the same order,
		// so returnkey, key, armylist and list come back null.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetAgSociatyInfoRs> CREATOR = new Creator<GetAgSociatyInfoRs>() {
		@Override
		public GetAgSociatyInfoRs createFromParcel(Parcel source) {
			GetAgSociatyInfoRs item = new GetAgSociatyInfoRs();
			item.result = source.readString();
			item.msg = source.readString();
			return item;
		}
		@Override
		public GetAgSociatyInfoRs[] newArray(int size) {
			return new GetAgSociatyInfoRs[size];
		}
	};
}
