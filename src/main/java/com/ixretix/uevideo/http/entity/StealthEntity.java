/*
 * Parcelable record of seven strings that writeToParcel writes and the Parcel constructor reads in
 * one fixed order; StealthSwitchRs nests it as its key.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StealthEntity implements Parcelable {
	public String isonstealth;
	public String stealthname;
	public String title;
	public String type;
	public String sign;
	public String des;
	public String dialog_des;

	/**
	 * The only declared constructor reads from a Parcel, so other code cannot call new
	 * StealthEntity() with no arguments; its read order must match writeToParcel.
	 */
	protected StealthEntity(Parcel in) {
		isonstealth = in.readString();
		stealthname = in.readString();
		title = in.readString();
		type = in.readString();
		sign = in.readString();
		des = in.readString();
		dialog_des = in.readString();
	}

	public static final Creator<StealthEntity> CREATOR = new Creator<StealthEntity>() {
		@Override
		public StealthEntity createFromParcel(Parcel in) {
			return new StealthEntity(in);
		}

		@Override
		public StealthEntity[] newArray(int size) {
			return new StealthEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(isonstealth);
		parcel.writeString(stealthname);
		parcel.writeString(title);
		parcel.writeString(type);
		parcel.writeString(sign);
		parcel.writeString(des);
		parcel.writeString(dialog_des);
	}
}
