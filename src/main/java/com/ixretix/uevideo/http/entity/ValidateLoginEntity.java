/*
 * Holds the six string fields of a login-validation reply and serializes them through a Parcel.
 * writeToParcel and createFromParcel list the same six fields in the same order. Reordering one
 * without the other would shift every later value into the wrong field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateLoginEntity implements Parcelable {
	public String userid;
	public String isblack;
	public String type;
	public String des;
	public String isblackdes;
	public String isexitlogin;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(isblack);
		dest.writeString(type);
		dest.writeString(des);
		dest.writeString(isblackdes);
		dest.writeString(isexitlogin);
	}
	public static final Creator<ValidateLoginEntity> CREATOR = new Creator<ValidateLoginEntity>() {
		@Override
		public ValidateLoginEntity createFromParcel(Parcel source) {
			ValidateLoginEntity entity = new ValidateLoginEntity();
			// Strings are read by position, and a null written by writeString comes back as null.
			entity.userid = source.readString();
			entity.isblack = source.readString();
			entity.type = source.readString();
			entity.des = source.readString();
			entity.isblackdes = source.readString();
			entity.isexitlogin = source.readString();
			return entity;
		}

		@Override
		public ValidateLoginEntity[] newArray(int size) {
			return new ValidateLoginEntity[size];
		}
	};
}
