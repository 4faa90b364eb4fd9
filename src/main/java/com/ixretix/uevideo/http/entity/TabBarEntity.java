/*
 * Parcelable record holding a list of BarTopUrlEntity items and five strings, moved through a
 * Parcel in one fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TabBarEntity implements Parcelable {
	public ArrayList<BarTopUrlEntity> bar_url_list;
	public String bg_bar_url;
	public String fontcolor;
	public String sfontcolor;
	public String bg_url_android;
	public String bg_color_android;

	protected TabBarEntity(Parcel in) {
		// Rebuilds the list with BarTopUrlEntity.CREATOR from what writeTypedList wrote, and a
		// null list comes back as null; it is read first because it is written first.
		bar_url_list = in.createTypedArrayList(BarTopUrlEntity.CREATOR);
		bg_bar_url = in.readString();
		fontcolor = in.readString();
		sfontcolor = in.readString();
		bg_url_android = in.readString();
		bg_color_android = in.readString();
	}

	public static final Creator<TabBarEntity> CREATOR = new Creator<TabBarEntity>() {
		@Override
		public TabBarEntity createFromParcel(Parcel in) {
			return new TabBarEntity(in);
		}

		@Override
		public TabBarEntity[] newArray(int size) {
			return new TabBarEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList stores a count and then each element through its own writeToParcel, so
		// BarTopUrlEntity's parcel format is part of this one.
		dest.writeTypedList(bar_url_list);
		dest.writeString(bg_bar_url);
		dest.writeString(fontcolor);
		dest.writeString(sfontcolor);
		dest.writeString(bg_url_android);
		dest.writeString(bg_color_android);
	}
}
