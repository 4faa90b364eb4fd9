/*
 * Holds result, msg and the new balances in key. As a Parcelable it writes just the two strings,
 * so key is null in any copy rebuilt from a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a bean exchange; key holds the new balances.
 */
public class ExchangeBeanV9 extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ExchangeBeanV9Entity key;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only result and msg are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ExchangeBeanV9> CREATOR = new Creator<ExchangeBeanV9>() {
		@Override
		public ExchangeBeanV9 createFromParcel(Parcel source) {
			// Fields are read back in write order, result then msg; a new field must sit at the
			// same position on both sides.
			ExchangeBeanV9 rs = new ExchangeBeanV9();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public ExchangeBeanV9[] newArray(int size) {
			return new ExchangeBeanV9[size];
		}
	};
}
