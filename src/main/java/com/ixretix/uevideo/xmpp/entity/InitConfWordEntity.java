/*
 * Parcelable holder for a single string w, so it can travel in Intents or Bundles. writeToParcel
 * and CREATOR must agree on the field order, which here is just one string that may be null.
 */
package com.ixretix.uevideo.xmpp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InitConfWordEntity implements android.os.Parcelable {

	public String w;

	public InitConfWordEntity() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(w);

	}

	public static final Creator<InitConfWordEntity> CREATOR = new Parcelable.Creator<InitConfWordEntity>() {
		@Override
		public InitConfWordEntity createFromParcel(Parcel source) {

			InitConfWordEntity bean = new InitConfWordEntity();

			// Reads back the one string that writeToParcel wrote. A null value survives the round
			// trip.
			bean.w = source.readString();

			return bean;
		}

		@Override
		public InitConfWordEntity[] newArray(int size) {
			return new InitConfWordEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
