/*
 * Parcelable pair of strings, title then content, which writeToParcel writes and CREATOR reads
 * back in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SysMsgInfoEntity implements Parcelable {
	public String title;
	public String content;

	public static final Parcelable.Creator<SysMsgInfoEntity> CREATOR = new Parcelable.Creator<SysMsgInfoEntity>() {
		// Creates the object with the implicit constructor and restores the fields in write order;
		// swapping the two reads would exchange title and content.
		public SysMsgInfoEntity createFromParcel(Parcel source) {
			SysMsgInfoEntity entity = new SysMsgInfoEntity();
			entity.title = source.readString();
			entity.content = source.readString();
			return entity;
		}

		public SysMsgInfoEntity[] newArray(int size) {
			return new SysMsgInfoEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
	}
}
