/*
 * Parcelable reply that stores its nested StealthEntity with writeParcelable, so the parcel
 * carries that object's class name followed by its contents.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key cross the parcel.
 */
public class StealthSwitchRs implements Parcelable {
	public String result;
	public String msg;
	public StealthEntity key;

	public static final Creator<StealthSwitchRs> CREATOR = new Creator<StealthSwitchRs>() {
		@Override
		public StealthSwitchRs createFromParcel(Parcel source) {
			StealthSwitchRs status = new StealthSwitchRs();
			status.result = source.readString();
			status.msg = source.readString();
			// Passing StealthEntity's class loader lets readParcelable find the class named in the
			// parcel; a null key written by writeParcelable reads back as null.
			status.key = source.readParcelable(StealthEntity.class.getClassLoader());
			return status;
		}

		@Override
		public StealthSwitchRs[] newArray(int size) {
			return new StealthSwitchRs[size];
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
