package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到二级界面数据
 */
public class GetPlayRecordTwoRs implements Parcelable {

	public String result, msg;
	public GetPlayRecordTwoKey key;

	/**
	 * Reads result, msg and key, in the order they are written.
	 */
	public final static Creator<GetPlayRecordTwoRs> CREATOR = new Creator<GetPlayRecordTwoRs>() {
		public GetPlayRecordTwoRs createFromParcel(Parcel source) {
			GetPlayRecordTwoRs item = new GetPlayRecordTwoRs();
			item.result = source.readString();
			item.msg = source.readString();
			item.key = source.readParcelable(GetPlayRecordTwoKey.class.getClassLoader());
			return item;
		}

		public GetPlayRecordTwoRs[] newArray(int size) {
			return new GetPlayRecordTwoRs[size];
		}
	};

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation.
	 * 
	 * @return a bitmask indicating the set of special object types marshaled by
	 *         the Parcelable.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
