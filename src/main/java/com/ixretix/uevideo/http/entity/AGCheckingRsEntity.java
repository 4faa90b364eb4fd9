/*
 * Holds the three-string payload of a checking response (friendid, type, examinecount) and moves
 * it through a Parcel, reading the strings in the order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckingRsEntity implements Parcelable {
	/** 用户的id */
	public String friendid;
	/** 操作的类型 1-申请加入公会的审核 2-公会职位，类型的修改审核 */
	public String type;
	public String examinecount;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Swapping two writes here without swapping the matching reads would, for example, put
		// examinecount's text into type.
		dest.writeString(friendid);
		dest.writeString(type);
		dest.writeString(examinecount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckingRsEntity> CREATOR = new Creator<AGCheckingRsEntity>() {
		@Override
		public AGCheckingRsEntity createFromParcel(Parcel in) {
			AGCheckingRsEntity entity = new AGCheckingRsEntity();
			entity.friendid = in.readString();
			entity.type = in.readString();
			entity.examinecount = in.readString();
			return entity;
		}

		@Override
		public AGCheckingRsEntity[] newArray(int size) {
			return new AGCheckingRsEntity[size];
		}
	};
}
