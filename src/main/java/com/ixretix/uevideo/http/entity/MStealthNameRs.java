/*
 * Carries a result string, a message and a nested StealthEntity across Android parcels, with
 * CREATOR rebuilding an instance from the same three values that writeToParcel emits.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response holder. result, msg and key cross the parcel.
 */
public class MStealthNameRs implements Parcelable {
	public String result;
	public String msg;
	public StealthEntity key;

	public static final Creator<MStealthNameRs> CREATOR = new Creator<MStealthNameRs>() {

		@Override
		public MStealthNameRs createFromParcel(Parcel source) {
			MStealthNameRs mStealthNameRs = new MStealthNameRs();
			// Read order must match writeToParcel: result, msg, then key.
			mStealthNameRs.result = source.readString();
			mStealthNameRs.msg = source.readString();
			// The StealthEntity class loader is passed so the nested object's CREATOR can be
			// found; a null key written by writeToParcel comes back as null.
			mStealthNameRs.key = source.readParcelable(StealthEntity.class.getClassLoader());
			return mStealthNameRs;
		}

		@Override
		public MStealthNameRs[] newArray(int size) {
			return new MStealthNameRs[size];
		}
	};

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

}
