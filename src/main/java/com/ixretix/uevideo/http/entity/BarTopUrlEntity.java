/*
 * Parcelable holder of url, surl and type strings, which CREATOR rebuilds by reading them in
 * writeToParcel's order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BarTopUrlEntity implements Parcelable {

	public static final Parcelable.Creator<BarTopUrlEntity> CREATOR

	= new Parcelable.Creator<BarTopUrlEntity>() {

		public BarTopUrlEntity createFromParcel(Parcel in) {

			BarTopUrlEntity t = new BarTopUrlEntity();

			t.url = in.readString();
			t.surl = in.readString();
			t.type = in.readString();

			return t;
		}

		public BarTopUrlEntity[] newArray(int size) {

			return new BarTopUrlEntity[size];

		}

	};

	public String url;
	public String surl;
	public String type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString then returns null, so unset fields survive the
		// round trip unchanged.
		dest.writeString(url);
		dest.writeString(surl);
		dest.writeString(type);
	}

}
