/*
 * Parcelable holder of purl, tname and type strings; AnchorAuthInfoRsKey declares a list of these.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorAuthPic implements Parcelable {
	public static final Parcelable.Creator<AuthorAuthPic> CREATOR

	= new Parcelable.Creator<AuthorAuthPic>() {

		public AuthorAuthPic createFromParcel(Parcel in) {

			AuthorAuthPic t = new AuthorAuthPic();

			// The order purl, tname, type must match writeToParcel, since the parcel stores values
			// without names.
			t.purl = in.readString();
			t.tname = in.readString();
			t.type = in.readString();

			return t;
		}

		public AuthorAuthPic[] newArray(int size) {

			return new AuthorAuthPic[size];

		}

	};

	public String purl;
	public String tname;
	public String type;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(purl);
		out.writeString(tname);
		out.writeString(type);
	}
}
