/*
 * Wraps a login-validation reply, made of result and msg strings plus a ValidateLoginEntity, so it
 * can be passed through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateLoginRs implements Parcelable {
	public ValidateLoginEntity key;
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// The nested entity is written last together with its class name, so that readParcelable
		// can find ValidateLoginEntity's CREATOR. A null key round-trips as null.
		dest.writeParcelable(key, flags);
	}
	public static final Creator<ValidateLoginRs> CREATOR = new Creator<ValidateLoginRs>() {
		@Override
		public ValidateLoginRs createFromParcel(Parcel source) {
			ValidateLoginRs rs = new ValidateLoginRs();
			// The read order must mirror writeToParcel: result, msg, then key.
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.key = source.readParcelable(ValidateLoginEntity.class.getClassLoader());
			return rs;
		}

		@Override
		public ValidateLoginRs[] newArray(int size) {
			return new ValidateLoginRs[size];
		}
	};
}
