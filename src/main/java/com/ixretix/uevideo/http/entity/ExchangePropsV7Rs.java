/*
 * Same shape as ExchangePropsRs: result, msg and an IntegralExchangeEntity key. All three are
 * written to and read from a Parcel in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a props exchange; key holds the new balances.
 */
public class ExchangePropsV7Rs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public IntegralExchangeEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * result, msg and key are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// flags is passed on so the entity is written with the same flags as the reply.
		dest.writeParcelable(key, flags);
	}

	public static final Creator<ExchangePropsV7Rs> CREATOR = new Creator<ExchangePropsV7Rs>() {
		@Override
		public ExchangePropsV7Rs createFromParcel(Parcel source) {
			ExchangePropsV7Rs rs = new ExchangePropsV7Rs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// The entity's class loader lets readParcelable resolve the class name that
			// writeParcelable stored; key comes back null if it was null when written.
			rs.key = source.readParcelable(IntegralExchangeEntity.class.getClassLoader());
			return rs;
		}

		@Override
		public ExchangePropsV7Rs[] newArray(int size) {
			return new ExchangePropsV7Rs[size];
		}
	};
}
