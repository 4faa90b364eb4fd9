/*
 * Describes one purchasable item in the list response, with twelve string fields and a nested list
 * of validity options, and round-trips all of them through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarListRsEntity implements Parcelable{
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carvalue;
	public String carid;
	public String caroldvalue;
	public String carcount;
	public String category;
	public String carvaluedes;
	public String isbuy;
	public String carnamedes;
	public String rdes;

	/**
	 * Starts as an empty list because createFromParcel fills it in place with readTypedList
	 * instead of assigning a new one; with a null list that call would throw when it reads the
	 * list's size.
	 */
	public ArrayList<GetBuyCarListValidityEntity> list = new ArrayList<>();





	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carname);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(carvalue);
		dest.writeString(carid);
		dest.writeString(caroldvalue);
		dest.writeString(carcount);
		dest.writeString(category);
		dest.writeString(carvaluedes);
		dest.writeString(isbuy);
		dest.writeString(carnamedes);
		dest.writeString(rdes);
		// The list is written last, after all the strings, and must be read last so that every
		// position stays aligned.
		dest.writeTypedList(list);
	}

	public static final Creator<GetBuyCarListRsEntity> CREATOR = new Creator<GetBuyCarListRsEntity>() {
		@Override
		public GetBuyCarListRsEntity createFromParcel(Parcel source) {
			GetBuyCarListRsEntity item = new GetBuyCarListRsEntity();
			item.carname = source.readString();
			item.cargrowvalue = source.readString();
			item.carimage = source.readString();
			item.carvalue = source.readString();
			item.carid = source.readString();
			item.caroldvalue = source.readString();
			item.carcount = source.readString();
			item.category = source.readString();
			item.carvaluedes = source.readString();
			item.isbuy = source.readString();
			item.carnamedes = source.readString();
			item.rdes = source.readString();
			// readTypedList overwrites, appends or removes elements until the list matches the
			// written count; if the writer's list was null, this leaves the list empty rather than
			// null.
			source.readTypedList(item.list, GetBuyCarListValidityEntity.CREATOR);
			return item;
		}
		@Override
		public GetBuyCarListRsEntity[] newArray(int size) {
			return new GetBuyCarListRsEntity[size];
		}
	};
}
