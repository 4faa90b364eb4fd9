/*
 * Holds one medal record as an int id plus four strings and moves it across parcels, writing and
 * reading the fields in one fixed sequence.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MedalEntity implements Parcelable {
	public int _id;
	public String medalid;
	public String medalurl;
	public String medaldes;
	public String medalname;

	public static final Creator<MedalEntity> CREATOR = new Creator<MedalEntity>() {

		@Override
		public MedalEntity createFromParcel(Parcel source) {
			MedalEntity mMedalEntity = new MedalEntity();
			// The int _id is read first to match its position in writeToParcel; adding a field to
			// one method but not the other shifts every later read.
			mMedalEntity._id = source.readInt();
			mMedalEntity.medalid = source.readString();
			mMedalEntity.medalurl = source.readString();
			mMedalEntity.medaldes = source.readString();
			mMedalEntity.medalname = source.readString();
			return mMedalEntity;
		}

		@Override
		public MedalEntity[] newArray(int size) {
			return new MedalEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(medalid);
		dest.writeString(medalurl);
		dest.writeString(medaldes);
		dest.writeString(medalname);
	}
}
