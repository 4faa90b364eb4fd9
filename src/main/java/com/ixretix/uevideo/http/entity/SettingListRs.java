/*
 * Holds the reply for the extra settings rows, each a SetListEntity with a type and left, centre
 * and right titles, and can be passed as a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The extra rows of the settings page.
 */
public class SettingListRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<SetListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only result and msg are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<SettingListRs> CREATOR = new Creator<SettingListRs>() {
		@Override
		public SettingListRs createFromParcel(Parcel source) {
			SettingListRs rs = new SettingListRs();
			// Reads result, then msg, the same order writeToParcel uses.
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public SettingListRs[] newArray(int size) {
			return new SettingListRs[size];
		}
	};
}
