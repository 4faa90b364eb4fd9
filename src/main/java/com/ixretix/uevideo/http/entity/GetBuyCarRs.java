/*
 * Holds a purchase result made of status strings, item details, balance strings and a nested
 * GetBuyCarRsEntity, and rebuilds all of them from a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Purchase response. The flat fields are parcelled, then key.
 */
public class GetBuyCarRs implements Parcelable {
	public String result;
	public String msg;
	public GetBuyCarRsEntity key;
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carid;
	public String myGold;
	public String myGolddes;
	public String type;
	public String des;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(carname);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(carid);
		dest.writeString(myGold);
		dest.writeString(myGolddes);
		dest.writeString(type);
		dest.writeString(des);
		// writeParcelable stores the class name before the key's own fields, or a null marker when
		// key is null. That is why readParcelable needs a ClassLoader to find
		// GetBuyCarRsEntity.CREATOR.
		dest.writeParcelable(key, flags);
	}

	public static final Creator<GetBuyCarRs> CREATOR = new Creator<GetBuyCarRs>() {
		@Override
		public GetBuyCarRs createFromParcel(Parcel source) {
			// Reads the ten strings in the exact write order; reordering either side alone would
			// shift every later field, including the nested key.
			GetBuyCarRs item = new GetBuyCarRs();
			item.result = source.readString();
			item.msg = source.readString();
			item.carname = source.readString();
			item.cargrowvalue = source.readString();
			item.carimage = source.readString();
			item.carid = source.readString();
			item.myGold = source.readString();
			item.myGolddes = source.readString();
			item.type = source.readString();
			item.des = source.readString();
			item.key = source.readParcelable(GetBuyCarRsEntity.class.getClassLoader());
			return item;
		}
		@Override
		public GetBuyCarRs[] newArray(int size) {
			return new GetBuyCarRs[size];
		}
	};
}
