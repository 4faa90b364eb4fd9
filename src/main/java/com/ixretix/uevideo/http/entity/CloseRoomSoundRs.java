/*
 * Parcelable response for the sound request: result and msg strings plus a nested
 * CloseRoomSoundEntity, written and read in the order result, msg, key.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CloseRoomSoundRs extends BaseEntity implements Parcelable{	
	public String result;
	public String msg;
	public CloseRoomSoundEntity key;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeParcelable stores the nested object's class name before its fields; a null key is
		// written as null and read back as null.
		dest.writeParcelable(key, flags);
	}
	public static final Parcelable.Creator<CloseRoomSoundRs> CREATOR=new Parcelable.Creator<CloseRoomSoundRs>()
	{

		@Override
		public CloseRoomSoundRs createFromParcel(Parcel source) {
			// Reads result, msg and key in the order they were written.
			CloseRoomSoundRs c = new CloseRoomSoundRs();
			c.result = source.readString();
			c.msg = source.readString();
			// The entity's class loader is passed so the class name stored by writeParcelable can
			// be resolved.
			c.key = source.readParcelable(CloseRoomSoundEntity.class.getClassLoader());
			return c;
		}

		@Override
		public CloseRoomSoundRs[] newArray(int size) {
			return new CloseRoomSoundRs[size];
		}
	};
}
