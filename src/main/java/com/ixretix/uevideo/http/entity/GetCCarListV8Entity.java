/*
 * Describes one item in a list response, holding fifteen strings and two nested lists of
 * AnimTrailEntity and OrderTimeEntity, and copies all of them through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetCCarListV8Entity implements Parcelable{
	public String carid;
	public String cargrowvalue;
	public String carimage;
	public String carbimage;
	public String carvalue;
	public String isadd;
	public String buystate;
	public String isswitch;
	public String switchdes;
	public String carname;
	public String buystatedes;
	public String ogrowdes;
	public String cgrowdes;
	public String oLeveldes;
	public String cLeveldes;

	/**
	 * Both lists start empty because createFromParcel fills them in place with readTypedList.
	 * Inside the parcel the fields do not follow the declaration order.
	 */
	public ArrayList<AnimTrailEntity> caranimlist = new ArrayList<>();
	public ArrayList<OrderTimeEntity> tlist = new ArrayList<>();


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carid);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(carbimage);
		dest.writeString(carvalue);
		dest.writeString(isadd);
		dest.writeString(buystate);
		dest.writeString(isswitch);
		dest.writeString(switchdes);
		dest.writeString(carname);
		dest.writeString(buystatedes);
		// The two lists sit between buystatedes and the last four strings, so the reader has to
		// take them at this same position, with caranimlist before tlist.
		dest.writeTypedList(caranimlist);
		dest.writeTypedList(tlist);
		dest.writeString(ogrowdes);
		dest.writeString(cgrowdes);
		dest.writeString(oLeveldes);
		dest.writeString(cLeveldes);
	}

	public static final Creator<GetCCarListV8Entity> CREATOR = new Creator<GetCCarListV8Entity>() {
		@Override
		public GetCCarListV8Entity createFromParcel(Parcel source) {
			GetCCarListV8Entity item = new GetCCarListV8Entity();
			item.carid = source.readString();
			item.cargrowvalue = source.readString();
			item.carimage = source.readString();
			item.carbimage = source.readString();
			item.carvalue = source.readString();
			item.isadd = source.readString();
			item.buystate = source.readString();
			item.isswitch = source.readString();
			item.switchdes = source.readString();
			item.carname = source.readString();
			item.buystatedes = source.readString();
			// readTypedList reads the count first, then reads each element with the given CREATOR,
			// overwriting or appending into the preset list. A list written as null leaves it
			// empty.
			source.readTypedList(item.caranimlist, AnimTrailEntity.CREATOR);
			source.readTypedList(item.tlist, OrderTimeEntity.CREATOR);
			item.ogrowdes=source.readString();
			item.cgrowdes=source.readString();
			item.oLeveldes=source.readString();
			item.cLeveldes=source.readString();
			return item;
		}
		@Override
		public GetCCarListV8Entity[] newArray(int size) {
			return new GetCCarListV8Entity[size];
		}
	};
}
