/*
 * Holds result, msg and a list of GetCCarListV8Entity cars. Unlike the sibling replies that carry
 * no list, it parcels all three fields, so the cars survive passing between components.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of result, msg and the cars of the category asked for.
 */
public class GetCCarListV8Rs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	/**
	 * Created empty here so createFromParcel can fill it in place with readTypedList, which needs
	 * an existing list.
	 */
	public ArrayList<GetCCarListV8Entity> list = new ArrayList<GetCCarListV8Entity>();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result, msg, then the list size followed by each car through its own writeToParcel; a
	 * null list is written as -1.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(list);
	}

	public static final Creator<GetCCarListV8Rs> CREATOR = new Creator<GetCCarListV8Rs>() {
		@Override
		public GetCCarListV8Rs createFromParcel(Parcel source) {
			GetCCarListV8Rs rs = new GetCCarListV8Rs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// Fills the list made at construction, reading each car with
			// GetCCarListV8Entity.CREATOR after the two strings.
			source.readTypedList(rs.list, GetCCarListV8Entity.CREATOR);
			return rs;
		}

		@Override
		public GetCCarListV8Rs[] newArray(int size) {
			return new GetCCarListV8Rs[size];
		}
	};
}
