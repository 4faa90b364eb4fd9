/*
 * Parcelable holder of effecturl, w and h strings, read back by CREATOR in the order writeToParcel
 * writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimkeyNewTrailEntity implements Parcelable {

	public static final Parcelable.Creator<AnimkeyNewTrailEntity> CREATOR

	= new Parcelable.Creator<AnimkeyNewTrailEntity>() {

		public AnimkeyNewTrailEntity createFromParcel(Parcel in) {

			AnimkeyNewTrailEntity t = new AnimkeyNewTrailEntity();

			t.effecturl = in.readString();
			t.w = in.readString();
			t.h = in.readString();

			return t;
		}

		public AnimkeyNewTrailEntity[] newArray(int size) {

			return new AnimkeyNewTrailEntity[size];

		}

	};

	public String effecturl;
	public String w;
	public String h;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// w and h travel as strings, so numeric use needs parsing by the reader, and a null stays
		// null across the parcel.
		dest.writeString(effecturl);
		dest.writeString(w);
		dest.writeString(h);
	}

}
