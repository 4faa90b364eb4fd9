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
	 * Only result and msg are read back, in the same order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<IntegralExchangeRs> CREATOR = new Parcelable.Creator<IntegralExchangeRs>() {
		@Override
		public IntegralExchangeRs createFromParcel(Parcel source) {
			IntegralExchangeRs mEntity = new IntegralExchangeRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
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
	 * Writes result then msg. Any new field must be appended in the same position in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
}
