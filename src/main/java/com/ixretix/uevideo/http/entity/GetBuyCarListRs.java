/*
 * Unparcels into a fresh instance by reading the fields in exactly the order writeToParcel writes
 * them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Car list response. result, msg and list are parcelled.
 */
public class GetBuyCarListRs implements Parcelable {
	public String result;
	public String msg;

	public ArrayList<GetBuyCarListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeTypedList records a null list as a marker, and createTypedArrayList turns that
		// marker back into null, so a null list survives the round trip.
		dest.writeTypedList(list);
	}

	public static final Creator<GetBuyCarListRs> CREATOR = new Creator<GetBuyCarListRs>() {
		@Override
		public GetBuyCarListRs createFromParcel(Parcel source) {
			GetBuyCarListRs item = new GetBuyCarListRs();
			item.result = source.readString();
			item.msg = source.readString();
			// Each element is rebuilt by GetBuyCarListRsEntity.CREATOR.
			item.list = source.createTypedArrayList(GetBuyCarListRsEntity.CREATOR);
			return item;
		}
		@Override
		public GetBuyCarListRs[] newArray(int size) {
			return new GetBuyCarListRs[size];
		}
	};
}
