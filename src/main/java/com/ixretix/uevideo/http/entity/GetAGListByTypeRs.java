/*
 * Holds result, msg, the type the page belongs to and its GetAGListByTypeRsEntity rows. type and
 * list are not written, so both are null in any copy rebuilt from a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A page of the AG list of type.
 */
public class GetAGListByTypeRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public String type;
	/**
	 * Not initialised, so it stays null until filled from a reply.
	 */
	public ArrayList<GetAGListByTypeRsEntity> list;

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

	public static final Creator<GetAGListByTypeRs> CREATOR = new Creator<GetAGListByTypeRs>() {
		@Override
		public GetAGListByTypeRs createFromParcel(Parcel source) {
			// Reads result, then msg, matching writeToParcel.
			GetAGListByTypeRs rs = new GetAGListByTypeRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public GetAGListByTypeRs[] newArray(int size) {
			return new GetAGListByTypeRs[size];
		}
	};
}
