/*
 * Wraps a response of result, msg and a nested AGInfoRsEntity; CREATOR rebuilds it with the
 * no-argument constructor in the order that writeToParcel uses.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key are parcelled.
 */
public class AGInfoRs implements Parcelable {
	public String result;
	public String msg;
	public AGInfoRsEntity key;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeParcelable records the entity's class name before its fields, and readParcelable
		// uses that name with AGInfoRsEntity's class loader to find CREATOR.
		dest.writeParcelable(key, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGInfoRs> CREATOR = new Creator<AGInfoRs>() {
		@Override
		public AGInfoRs createFromParcel(Parcel in) {
			AGInfoRs entity = new AGInfoRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			entity.key = in.readParcelable(AGInfoRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGInfoRs[] newArray(int size) {
			return new AGInfoRs[size];
		}
	};
}
