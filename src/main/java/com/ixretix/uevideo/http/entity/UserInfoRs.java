package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response wrapper whose lists are filled from the JSON reply; only result and msg travel through
 * a Parcel.
 */
public class UserInfoRs extends BaseEntity implements Parcelable {

	public static final Creator<ServerResponseRs> CREATOR = new Creator<ServerResponseRs>() {

		@Override
		public ServerResponseRs[] newArray(int size) {
			return new ServerResponseRs[size];
		}

		@Override
		public ServerResponseRs createFromParcel(Parcel source) {
			ServerResponseRs mServerResponse = new ServerResponseRs();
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
