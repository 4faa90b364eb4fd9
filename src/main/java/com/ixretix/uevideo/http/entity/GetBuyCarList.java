/*
 * Carries a type string and a list, extends BaseRequest, and is parcelable, though only type
 * crosses the parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarList extends BaseRequest implements Parcelable {
	public String type;

	public ArrayList<GetBuyCarListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads just this one string, so list is null on the receiving side.
		dest.writeString(type);
	}

	public static final Creator<GetBuyCarList> CREATOR = new Creator<GetBuyCarList>() {
		@Override
		public GetBuyCarList createFromParcel(Parcel source) {
			GetBuyCarList item = new GetBuyCarList();
			item.type = source.readString();
			return item;
		}
		@Override
		public GetBuyCarList[] newArray(int size) {
			return new GetBuyCarList[size];
		}
	};
}
