/*
 * Parcelable record of nine strings, which AnchorAuthInfoRs nests as its key. CREATOR reads them
 * in exactly the order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnchorAuthInfoRsKey implements Parcelable {
	public static final Parcelable.Creator<AnchorAuthInfoRsKey> CREATOR

	= new Parcelable.Creator<AnchorAuthInfoRsKey>() {

		public AnchorAuthInfoRsKey createFromParcel(Parcel in) {

			AnchorAuthInfoRsKey t = new AnchorAuthInfoRsKey();

			// These nine reads match the nine writes below, from type first to accountbank last. A
			// new string field must go in at the same position in both places.
			t.type = in.readString();
			t.name = in.readString();
			t.cardid = in.readString();
			t.phone = in.readString();
			t.qq = in.readString();
			t.rname = in.readString();
			t.abank = in.readString();
			t.branchbank = in.readString();
			t.accountbank = in.readString();

			return t;
		}

		public AnchorAuthInfoRsKey[] newArray(int size) {

			return new AnchorAuthInfoRsKey[size];

		}

	};

	public String type;
	public String name;
	public String cardid;
	public String phone;
	public String qq;
	public String rname;
	public String abank;
	public String branchbank;
	public String accountbank;
	public ArrayList<AuthorAuthPic> piclist;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		// flags matters only for nested Parcelables, so with plain strings it has no effect here.
		out.writeString(type);
		out.writeString(name);
		out.writeString(cardid);
		out.writeString(phone);
		out.writeString(qq);
		out.writeString(rname);
		out.writeString(abank);
		out.writeString(branchbank);
		out.writeString(accountbank);

	}
}
