package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response wrapper whose lists are filled from the JSON reply; result, msg and both lists travel
 * through a Parcel.
 */
public class UserInfoRs extends BaseEntity implements Parcelable {

	public static final Creator<UserInfoRs> CREATOR = new Creator<UserInfoRs>() {

		@Override
		public UserInfoRs[] newArray(int size) {
			return new UserInfoRs[size];
		}

		@Override
		public UserInfoRs createFromParcel(Parcel source) {
			UserInfoRs mServerResponse = new UserInfoRs();
			mServerResponse.result = source.readString();
			mServerResponse.msg = source.readString();
			mServerResponse.list = source.createTypedArrayList(UserInfoRsEntity.CREATOR);
			mServerResponse.lists = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
			return mServerResponse;
		}
	};

	public String result;
	public String msg;


	public ArrayList<UserInfoRsEntity> list;
	public ArrayList<ArrayList<UserInfoRsEntity>> lists;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result and msg, then list and lists.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(list);
		dest.writeList(lists);
	}
}
