/*
 * Parcelable holder for two strings, which writeToParcel writes and the Parcel constructor reads
 * back in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SnatchTreasureState implements Parcelable {

	public String content;
	public String bcolor;

	/**
	 * The only declared constructor takes a Parcel and must read in the order writeToParcel
	 * writes; a null string round-trips as null.
	 */
	protected SnatchTreasureState(Parcel in) {
		content = in.readString();
		bcolor = in.readString();
	}

	public static final Creator<SnatchTreasureState> CREATOR = new Creator<SnatchTreasureState>() {
		@Override
		public SnatchTreasureState createFromParcel(Parcel in) {
			return new SnatchTreasureState(in);
		}

		@Override
		public SnatchTreasureState[] newArray(int size) {
			return new SnatchTreasureState[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeString(bcolor);
	}
}
