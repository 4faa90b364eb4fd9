package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response holder. Only result and msg are parceled; key is not restored after unparceling.
 */
public class ModifyAgInfoRs implements Parcelable{
	public String result;
	public String msg;
	public ModifyAgInfoKey key;

	public static final Creator<ModifyAgInfoRs> CREATOR= new Creator<ModifyAgInfoRs>() {

		@Override
		public ModifyAgInfoRs createFromParcel(Parcel source) {
			ModifyAgInfoRs mModifyAgInfoRs=new ModifyAgInfoRs();
			// Reads must follow the write order: result, then msg.
			mModifyAgInfoRs.result=source.readString();
			mModifyAgInfoRs.msg=source.readString();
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
		// Same order as createFromParcel. Add new fields to both.
		dest.writeString(result);
		dest.writeString(msg);
	}
}
