package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response wrapper for an integral exchange: result, message and the exchange entity.
 */
public class IntegralExchangeRs implements Parcelable {
	public IntegralExchangeEntity key;
	public String result;
	public String msg;

	/**
	 * result, msg and key are read back, in the same order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<IntegralExchangeRs> CREATOR = new Parcelable.Creator<IntegralExchangeRs>() {
		@Override
		public IntegralExchangeRs createFromParcel(Parcel source) {
			IntegralExchangeRs mEntity = new IntegralExchangeRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
			mEntity.key = source.readParcelable(IntegralExchangeEntity.class.getClassLoader());
			return mEntity;
		}

		@Override
		public IntegralExchangeRs[] newArray(int size) {
			return new IntegralExchangeRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result, msg, then key. Any new field must be appended in the same position in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}
}
