/*
 * Parcelable response of three strings, result, msg and type, which CREATOR reads back in the
 * order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorAuthenticateRs implements Parcelable {
	public static final Parcelable.Creator<AnchorAuthenticateRs> CREATOR

	= new Parcelable.Creator<AnchorAuthenticateRs>() {

		public AnchorAuthenticateRs createFromParcel(Parcel in) {

			AnchorAuthenticateRs t = new AnchorAuthenticateRs();

			// Reads mirror the three writes in writeToParcel, so reordering either side mixes up
			// the values.
			t.result = in.readString();
			t.msg = in.readString();
			t.type = in.readString();

			return t;
		}

		public AnchorAuthenticateRs[] newArray(int size) {

			return new AnchorAuthenticateRs[size];

		}

	};

	public String result;
	public String msg;
	public String type;

	/**
	 * Returning 0 declares that the flattened form holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		out.writeString(result);
		out.writeString(msg);
		out.writeString(type);

	}
}
