/*
 * Wraps a checking response: writeToParcel stores two strings and then the nested
 * AGCheckingRsEntity together with its class name, and CREATOR reads them back in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key are parcelled.
 */
public class AGCheckingRs implements Parcelable {
	public String result;
	public String msg;
	public AGCheckingRsEntity key;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckingRs> CREATOR = new Creator<AGCheckingRs>() {
		@Override
		public AGCheckingRs createFromParcel(Parcel in) {
			AGCheckingRs entity = new AGCheckingRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			// The entity's class loader lets readParcelable find the class named in the Parcel. A
			// null key is written as a null name and reads back as null.
			entity.key = in.readParcelable(AGCheckingRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGCheckingRs[] newArray(int size) {
			return new AGCheckingRs[size];
		}
	};
}
