package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response wrapper whose lists are filled from the JSON reply; only result and msg travel through
 * a Parcel.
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
	 * Writes result and msg only, so list and lists are always absent after a Parcel round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
}
