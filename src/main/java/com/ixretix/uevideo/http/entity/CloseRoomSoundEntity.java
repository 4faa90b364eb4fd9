/*
 * Single-field Parcelable for the room sound flag; writeToParcel and createFromParcel move
 * isclosesound as one string.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CloseRoomSoundEntity implements Parcelable{
	public String isclosesound;// (0关闭：无声音1：开启有声音)

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isclosesound);
		
	}

	public static final Parcelable.Creator<CloseRoomSoundEntity> CREATOR=new Parcelable.Creator<CloseRoomSoundEntity>()
	{

		@Override
		public CloseRoomSoundEntity createFromParcel(Parcel source) {
			CloseRoomSoundEntity c = new CloseRoomSoundEntity();
			// readString returns null when null was written, so an unset flag stays null after the
			// round trip.
			c.isclosesound = source.readString();
			return c;
		}

		@Override
		public CloseRoomSoundEntity[] newArray(int size) {
			return new CloseRoomSoundEntity[size];
		}
	};
}
