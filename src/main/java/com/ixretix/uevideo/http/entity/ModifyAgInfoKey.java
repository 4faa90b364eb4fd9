/*
 * Parcelable holder of five strings, rebuilt through a protected constructor that CREATOR calls
 * with the incoming parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyAgInfoKey implements Parcelable {
	public String title;
	public String type;
	public String sign;
	public String des;
	public String dialog_des;

	/**
	 * Reads title, type, sign, des and dialog_des in the order writeToParcel writes them; being
	 * protected, it is reached from outside the package and subclasses only through CREATOR.
	 */
	protected ModifyAgInfoKey(Parcel in) {
		title = in.readString();
		type = in.readString();
		sign = in.readString();
		des = in.readString();
		dialog_des = in.readString();
	}

	public static final Creator<ModifyAgInfoKey> CREATOR = new Creator<ModifyAgInfoKey>() {
		@Override
		public ModifyAgInfoKey createFromParcel(Parcel source) {
			return new ModifyAgInfoKey(source);
		}

		@Override
		public ModifyAgInfoKey[] newArray(int size) {
			return new ModifyAgInfoKey[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(type);
		dest.writeString(sign);
		dest.writeString(des);
		dest.writeString(dialog_des);
	}
}
