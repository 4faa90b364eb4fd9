/*
 * Wraps a single idcode string so it can travel inside MyIDCodeListRs's typed list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 我的靓号返回实体
 */
public class MyIDCodeListRsEntity implements Parcelable {
	public String idcode;

	/**
	 * MyIDCodeListRs uses this CREATOR through createTypedArrayList to rebuild each list element
	 * from its one string.
	 */
	public static final Creator<MyIDCodeListRsEntity> CREATOR = new Creator<MyIDCodeListRsEntity>() {

		@Override
		public MyIDCodeListRsEntity createFromParcel(Parcel source) {
			MyIDCodeListRsEntity mMyIDCodeListRsEntity = new MyIDCodeListRsEntity();
			mMyIDCodeListRsEntity.idcode = source.readString();
			return mMyIDCodeListRsEntity;
		}

		@Override
		public MyIDCodeListRsEntity[] newArray(int size) {
			return new MyIDCodeListRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList in MyIDCodeListRs calls this once for each element.
		dest.writeString(idcode);
	}

}
