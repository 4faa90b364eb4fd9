/*
 * Nested purchase detail with five string fields, parcelled in declaration order and read back in
 * the same order by CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRsEntity implements Parcelable{
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carid;
	public String myGold;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carname);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(carid);
		dest.writeString(myGold);
	}

	public static final Creator<GetBuyCarRsEntity> CREATOR = new Creator<GetBuyCarRsEntity>() {
		@Override
		public GetBuyCarRsEntity createFromParcel(Parcel source) {
			// A new instance is created and filled; readString returns null where writeString
			// wrote null, so absent fields stay null after the round trip.
			GetBuyCarRsEntity item = new GetBuyCarRsEntity();
			item.carname = source.readString();
			item.cargrowvalue = source.readString();
			item.carimage = source.readString();
			item.carid = source.readString();
			item.myGold = source.readString();
			return item;
		}
		@Override
		public GetBuyCarRsEntity[] newArray(int size) {
			return new GetBuyCarRsEntity[size];
		}
	};
}
