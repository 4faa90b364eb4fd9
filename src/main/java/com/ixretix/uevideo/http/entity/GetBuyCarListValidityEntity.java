/*
 * One validity option for an item, written to and read from a Parcel field by field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarListValidityEntity implements Parcelable{
	public String validity;
	public String type;
	public String value;
	public String valuedes;
	public String validtydes;
	public String des;
	public String durl;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(validity);
		dest.writeString(type);
		dest.writeString(value);
		// des is written before valuedes, which differs from the declaration order;
		// createFromParcel reads them in this same order, so both sides have to change together.
		dest.writeString(des);
		dest.writeString(valuedes);
		dest.writeString(durl);
	}

	public static final Creator<GetBuyCarListValidityEntity> CREATOR = new Creator<GetBuyCarListValidityEntity>() {
		@Override
		public GetBuyCarListValidityEntity createFromParcel(Parcel source) {
			// validtydes is neither written nor read, so it is null after unparcelling.
			GetBuyCarListValidityEntity item = new GetBuyCarListValidityEntity();
			item.validity = source.readString();
			item.type = source.readString();
			item.value = source.readString();
			item.des = source.readString();
			item.valuedes = source.readString();
			item.durl = source.readString();
			return item;
		}
		@Override
		public GetBuyCarListValidityEntity[] newArray(int size) {
			return new GetBuyCarListValidityEntity[size];
		}
	};
}
