package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response wrapper carrying result, msg and an IsCreateAGRsEntity payload.
 */
public class IsCreateAGRs implements Parcelable {
	public IsCreateAGRsEntity key;
	public String result;
	public String msg;

	/**
	 * Reads result, msg, then key. This order must match writeToParcel exactly, because parcel
	 * reads are positional.
	 */
	public static final Parcelable.Creator<IsCreateAGRs> CREATOR = new Parcelable.Creator<IsCreateAGRs>() {
		@Override
		public IsCreateAGRs createFromParcel(Parcel source) {
			IsCreateAGRs mEntity = new IsCreateAGRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
			mEntity.key = source.readParcelable(IsCreateAGRsEntity.class.getClassLoader());
			return mEntity;
		}

		@Override
		public IsCreateAGRs[] newArray(int size) {
			return new IsCreateAGRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result, msg and key in the order createFromParcel reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}
}
