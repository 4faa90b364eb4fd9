package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 签到二级界面数据
 */
public class GetPlayRecordTwoKey implements Parcelable {

	public String title, des;
	public ArrayList<GetPlayRecordTwoListEntity> list;

	/**
	 * The list is rebuilt as a new ArrayList after the two strings, matching the write order.
	 */
	public final static Creator<GetPlayRecordTwoKey> CREATOR = new Creator<GetPlayRecordTwoKey>() {
		public GetPlayRecordTwoKey createFromParcel(Parcel source) {
			GetPlayRecordTwoKey item = new GetPlayRecordTwoKey();
			item.title = source.readString();
			item.des = source.readString();
			item.list = source.createTypedArrayList(GetPlayRecordTwoListEntity.CREATOR);
			return item;
		}

		public GetPlayRecordTwoKey[] newArray(int size) {
			return new GetPlayRecordTwoKey[size];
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
		dest.writeString(title);
		dest.writeString(des);
		// writeTypedList writes the element count first, and createTypedArrayList relies on that
		// count.
		dest.writeTypedList(list);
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
