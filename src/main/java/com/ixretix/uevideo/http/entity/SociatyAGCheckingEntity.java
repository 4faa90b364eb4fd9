/*
 * Parcelable pair of strings, type then friendid, which SociatyAGCheckingRs carries as its key
 * payload.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SociatyAGCheckingEntity implements Parcelable {
	public String type;
	public String friendid;

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in CREATOR, type first and then friendid.
	 */
	public void writeToParcel(Parcel dest, int parcelableFlags) {
		dest.writeString(type);
		dest.writeString(friendid);
	}

	public static final Parcelable.Creator<SociatyAGCheckingEntity> CREATOR = new Parcelable.Creator<SociatyAGCheckingEntity>() {
		// Builds the object through the implicit no-argument constructor and fills its fields
		// straight from the parcel; null strings come back as null.
		public SociatyAGCheckingEntity createFromParcel(Parcel source) {
			SociatyAGCheckingEntity entity = new SociatyAGCheckingEntity();
			entity.type = source.readString();
			entity.friendid = source.readString();
			return entity;
		}

		public SociatyAGCheckingEntity[] newArray(int size) {
			return new SociatyAGCheckingEntity[size];
		}
	};
}
