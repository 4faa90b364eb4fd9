/*
 * Parcelable bundle of nine strings: eight prefixed a_ plus ntime. CREATOR restores them by
 * reading in the same sequence writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorInfoEntity implements Parcelable {

	public static final Parcelable.Creator<AnchorInfoEntity> CREATOR

	= new Parcelable.Creator<AnchorInfoEntity>() {

		public AnchorInfoEntity createFromParcel(Parcel in) {

			AnchorInfoEntity t = new AnchorInfoEntity();

			// Parcel reads are positional, so this list must mirror writeToParcel entry for entry.
			// A field added in one place but not the other shifts every later value.
			t.a_userid = in.readString();
			t.a_roomVedioLink = in.readString();
			t.a_username = in.readString();
			t.a_talentlevel = in.readString();
			t.a_richlever = in.readString();
			t.a_headiconurl = in.readString();
			t.a_role = in.readString();
			t.a_roomtype = in.readString();
			// ntime is last in both sequences. Appending new fields after it leaves the earlier
			// positions unchanged.
			t.ntime = in.readString();

			return t;
		}

		public AnchorInfoEntity[] newArray(int size) {

			return new AnchorInfoEntity[size];

		}

	};

	public String a_userid;
	public String a_roomVedioLink;
	public String a_username;
	public String a_talentlevel;
	public String a_richlever;
	public String a_headiconurl;
	public String a_role;
	public String a_roomtype;
	public String ntime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(a_userid);
		dest.writeString(a_roomVedioLink);
		dest.writeString(a_username);
		dest.writeString(a_talentlevel);
		dest.writeString(a_richlever);
		dest.writeString(a_headiconurl);
		dest.writeString(a_role);
		dest.writeString(a_roomtype);
		dest.writeString(ntime);

	}

}
