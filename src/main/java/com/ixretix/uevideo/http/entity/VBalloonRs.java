/*
 * Carries a response made of result and msg strings plus a nested VBalloonRsEntity, and moves it
 * across Android Parcels. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order, because a Parcel is read back by position.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VBalloonRs implements Parcelable {
	public VBalloonRsEntity key;
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeParcelable also records the entity's class name, which readParcelable needs later.
		// A null key is written and read back as null.
		dest.writeParcelable(key, flags);
	}
	public static final Creator<VBalloonRs> CREATOR = new Creator<VBalloonRs>() {
		@Override
		public VBalloonRs createFromParcel(Parcel source) {
			VBalloonRs rs = new VBalloonRs();
			// Fields must be read in the same order writeToParcel wrote them: result, msg, then key.
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.key = source.readParcelable(VBalloonRsEntity.class.getClassLoader());
			return rs;
		}

		@Override
		public VBalloonRs[] newArray(int size) {
			return new VBalloonRs[size];
		}
	};
}
