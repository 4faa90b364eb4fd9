/*
 * Holds the count, acount and type strings and writes them into a Parcel in that order. CREATOR
 * rebuilds an instance by reading the strings back in the same order, so a new field has to go in
 * at the same position in both methods.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VBalloonRsEntity implements Parcelable {
	public String count;
	public String acount;
	public String type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(count);
		dest.writeString(acount);
		dest.writeString(type);
	}
	public static final Creator<VBalloonRsEntity> CREATOR = new Creator<VBalloonRsEntity>() {
		@Override
		public VBalloonRsEntity createFromParcel(Parcel source) {
			VBalloonRsEntity entity = new VBalloonRsEntity();
			entity.count = source.readString();
			entity.acount = source.readString();
			entity.type = source.readString();
			return entity;
		}

		@Override
		public VBalloonRsEntity[] newArray(int size) {
			return new VBalloonRsEntity[size];
		}
	};
}
