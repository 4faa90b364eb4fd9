/*
 * Parcelable response holding result and msg, written and read in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyAddAGRs implements Parcelable {

	public static final Parcelable.Creator<ApplyAddAGRs> CREATOR

	= new Parcelable.Creator<ApplyAddAGRs>() {

		public ApplyAddAGRs createFromParcel(Parcel in) {

			ApplyAddAGRs t = new ApplyAddAGRs();

			// Reading msg before result would swap the two values without any error.
			t.result = in.readString();
			t.msg = in.readString();

			return t;
		}

		public ApplyAddAGRs[] newArray(int size) {

			return new ApplyAddAGRs[size];

		}

	};

	public String result;
	public String msg;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		out.writeString(result);
		out.writeString(msg);

	}
}
