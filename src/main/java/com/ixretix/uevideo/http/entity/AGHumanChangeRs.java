/*
 * Wraps a response of result, msg and a nested AGHumanChangeRsEntity. writeToParcel copies them
 * into a Parcel, and CREATOR rebuilds them through the no-argument constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * key is written to the Parcel after result and msg.
 */
public class AGHumanChangeRs implements Parcelable {
	public String result;
	public String msg;
	public AGHumanChangeRsEntity key;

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

	public static final Creator<AGHumanChangeRs> CREATOR = new Creator<AGHumanChangeRs>() {
		@Override
		public AGHumanChangeRs createFromParcel(Parcel in) {
			AGHumanChangeRs entity = new AGHumanChangeRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			// The nested class's loader is passed so that the Parcelable named in the stream can
			// be resolved; a null key comes back as null.
			entity.key = in.readParcelable(AGHumanChangeRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGHumanChangeRs[] newArray(int size) {
			return new AGHumanChangeRs[size];
		}
	};
}
