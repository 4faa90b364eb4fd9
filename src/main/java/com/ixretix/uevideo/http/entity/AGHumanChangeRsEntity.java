/*
 * Holds offuserid and type and moves them through a Parcel; createFromParcel reads them in the
 * order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGHumanChangeRsEntity implements Parcelable {
	/** 下操作一个轮换职位的用户的id,类型为知道了，则下操作user不存在该字段 */
	public String offuserid;
	/** 操作的类型 1-知道了 2-轮换 */
	public String type;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(offuserid);
		dest.writeString(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGHumanChangeRsEntity> CREATOR = new Creator<AGHumanChangeRsEntity>() {
		@Override
		public AGHumanChangeRsEntity createFromParcel(Parcel in) {
			AGHumanChangeRsEntity entity = new AGHumanChangeRsEntity();
			entity.offuserid = in.readString();
			entity.type = in.readString();
			return entity;
		}

		@Override
		public AGHumanChangeRsEntity[] newArray(int size) {
			return new AGHumanChangeRsEntity[size];
		}
	};
}
