package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到二级界面数据
 */
public class GetPlayRecordTwoListEntity implements Parcelable {

	public String title, content;

	/**
	 * The two reads follow writeToParcel's order.
	 */
	public final static Creator<GetPlayRecordTwoListEntity> CREATOR = new Creator<GetPlayRecordTwoListEntity>() {
		public GetPlayRecordTwoListEntity createFromParcel(Parcel source) {
			GetPlayRecordTwoListEntity item = new GetPlayRecordTwoListEntity();
			item.title = source.readString();
			item.content = source.readString();
			return item;
		}

		public GetPlayRecordTwoListEntity[] newArray(int size) {
			return new GetPlayRecordTwoListEntity[size];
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
		dest.writeString(content);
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
