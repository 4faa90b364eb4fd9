/*
 * Parcelable response whose constructor reads result and then msg from a parcel, matching the
 * order writeToParcel writes them. CREATOR delegates to that constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 得到唯一的靓号码解析的bean
 */
public class BuyBeautifulNumResult implements Parcelable {

	public String result;
	public String msg;

	public BuyBeautifulNumKey key;

	/**
	 * This is the only constructor, so every instance is built from a Parcel. Outside this package
	 * and its subclasses, instances come through CREATOR.
	 */
	protected BuyBeautifulNumResult(Parcel in) {
		result = in.readString();
		msg = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BuyBeautifulNumResult> CREATOR = new Creator<BuyBeautifulNumResult>() {
		@Override
		public BuyBeautifulNumResult createFromParcel(Parcel in) {
			return new BuyBeautifulNumResult(in);
		}

		@Override
		public BuyBeautifulNumResult[] newArray(int size) {
			return new BuyBeautifulNumResult[size];
		}
	};
}
