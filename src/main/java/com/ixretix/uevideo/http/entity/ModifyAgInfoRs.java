/*
 * Carries the result, message and a nested ModifyAgInfoKey across parcels; CREATOR reads back
 * exactly the three values writeToParcel writes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response holder. result, msg and key are parceled.
 */
public class ModifyAgInfoRs implements Parcelable{
	public String result;
	public String msg;
	public ModifyAgInfoKey key;

	public static final Creator<ModifyAgInfoRs> CREATOR= new Creator<ModifyAgInfoRs>() {

		@Override
		public ModifyAgInfoRs createFromParcel(Parcel source) {
			ModifyAgInfoRs mModifyAgInfoRs=new ModifyAgInfoRs();
			// Reads must follow the write order: result, msg, then key.
			mModifyAgInfoRs.result=source.readString();
			mModifyAgInfoRs.msg=source.readString();
			// The nested key needs its own class loader to locate ModifyAgInfoKey.CREATOR; a key
			// written as null reads back as null.
			mModifyAgInfoRs.key=source.readParcelable(ModifyAgInfoKey.class.getClassLoader());
			return mModifyAgInfoRs;
		}

		@Override
		public ModifyAgInfoRs[] newArray(int size) {
			return new ModifyAgInfoRs[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// flags is passed on to the nested key's own writeToParcel.
		dest.writeParcelable(key, flags);
	}
}
