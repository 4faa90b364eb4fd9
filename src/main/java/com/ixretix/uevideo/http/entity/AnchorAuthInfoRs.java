/*
 * Parcelable response with result, msg and type strings plus a nested AnchorAuthInfoRsKey, written
 * and read in the same four-step order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorAuthInfoRs implements Parcelable {
	public static final Parcelable.Creator<AnchorAuthInfoRs> CREATOR

	= new Parcelable.Creator<AnchorAuthInfoRs>() {

		public AnchorAuthInfoRs createFromParcel(Parcel in) {

			AnchorAuthInfoRs t = new AnchorAuthInfoRs();

			t.result = in.readString();
			t.msg = in.readString();
			t.type = in.readString();
			// writeParcelable stores the class name before the contents, so readParcelable needs a
			// class loader that can find AnchorAuthInfoRsKey. A null key round-trips as null.
			t.key = in.readParcelable(AnchorAuthInfoRsKey.class.getClassLoader());

			return t;
		}

		public AnchorAuthInfoRs[] newArray(int size) {

			return new AnchorAuthInfoRs[size];

		}

	};

	public String result;
	public String msg;
	public String type;
	public AnchorAuthInfoRsKey key;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		out.writeString(result);
		out.writeString(msg);
		out.writeString(type);
		out.writeParcelable(key, flags);

	}
}
