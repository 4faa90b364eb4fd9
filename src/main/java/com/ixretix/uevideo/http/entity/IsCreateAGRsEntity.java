/*
 * Carries the iscreate and content strings of a response through Parcel; createFromParcel reads
 * them in the same order writeToParcel writes them, iscreate first.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IsCreateAGRsEntity implements Parcelable {
	public String iscreate;
	public String content;

	public static final Parcelable.Creator<IsCreateAGRsEntity> CREATOR = new Parcelable.Creator<IsCreateAGRsEntity>() {
		@Override
		public IsCreateAGRsEntity createFromParcel(Parcel source) {
			// Both fields start null, and a null string written to the parcel comes back as null.
			IsCreateAGRsEntity mEntity = new IsCreateAGRsEntity();

			mEntity.iscreate = source.readString();
			mEntity.content = source.readString();

			return mEntity;
		}

		@Override
		public IsCreateAGRsEntity[] newArray(int size) {
			return new IsCreateAGRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iscreate);
		dest.writeString(content);
	}
}
