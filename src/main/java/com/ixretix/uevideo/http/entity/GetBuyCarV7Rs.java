/*
 * Wraps a V7 purchase response whose key is a full GetBuyCarRs, so unparcelling this object also
 * unparcels that one through its own CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * V7 purchase response. The five strings round-trip, then the nested key.
 */
public class GetBuyCarV7Rs implements Parcelable {
	public String result;
	public String msg;
	public GetBuyCarRs key;
	public String type;
	public String des;
	public String dialog_des;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
		dest.writeString(des);
		dest.writeString(dialog_des);
		// key is written after dialog_des and read after it below; a null key is written as a
		// marker and comes back as null.
		dest.writeParcelable(key, flags);
	}

	public static final Creator<GetBuyCarV7Rs> CREATOR = new Creator<GetBuyCarV7Rs>() {
		@Override
		public GetBuyCarV7Rs createFromParcel(Parcel source) {
			GetBuyCarV7Rs item = new GetBuyCarV7Rs();
			item.result = source.readString();
			item.msg = source.readString();
			item.type = source.readString();
			item.des = source.readString();
			item.dialog_des = source.readString();
			// GetBuyCarRs's class loader locates its CREATOR by the class name that
			// writeParcelable stored.
			item.key = source.readParcelable(GetBuyCarRs.class.getClassLoader());
			return item;
		}
		@Override
		public GetBuyCarV7Rs[] newArray(int size) {
			return new GetBuyCarV7Rs[size];
		}
	};
}
