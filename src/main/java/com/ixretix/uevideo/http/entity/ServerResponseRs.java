package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The plain reply of the account calls (register, check phone, SMS code, reset password): result
 * "1" is success, "0" a refusal with msg to show, and key the details.
 */
public class ServerResponseRs implements Parcelable {
	public String result;
	public String msg;
	public ResultKeyEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}

	public static final Creator<ServerResponseRs> CREATOR = new Creator<ServerResponseRs>() {
		@Override
		public ServerResponseRs createFromParcel(Parcel source) {
			ServerResponseRs rs = new ServerResponseRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.key = source.readParcelable(ResultKeyEntity.class.getClassLoader());
			return rs;
		}

		@Override
		public ServerResponseRs[] newArray(int size) {
			return new ServerResponseRs[size];
		}
	};
}
