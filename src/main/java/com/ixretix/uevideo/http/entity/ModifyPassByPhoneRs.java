/*
 * Carries a result string and a message across parcels, with no nested payload.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 根据手机修改密码返回 **/
public class ModifyPassByPhoneRs implements Parcelable {
	public String result;
	public String msg;

	public static final Creator<ModifyPassByPhoneRs> CREATOR = new Creator<ModifyPassByPhoneRs>() {

		@Override
		public ModifyPassByPhoneRs createFromParcel(Parcel source) {
			// Reads result then msg, the order writeToParcel uses; a null written for either reads
			// back as null.
			ModifyPassByPhoneRs mModifyPassByPhoneRs = new ModifyPassByPhoneRs();
			mModifyPassByPhoneRs.result = source.readString();
			mModifyPassByPhoneRs.msg = source.readString();
			return mModifyPassByPhoneRs;
		}

		@Override
		public ModifyPassByPhoneRs[] newArray(int size) {
			return new ModifyPassByPhoneRs[size];
		}

	};

	@Override
	public int describeContents() {
		// 0 because only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

}
