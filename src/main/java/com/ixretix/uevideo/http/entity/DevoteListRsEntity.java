/*
 * One list row of userid, username, count and level strings that can be sent through a Parcel.
 * DevoteListRs writes and reads these rows as a typed list, so this class's write order and read
 * order must stay identical.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DevoteListRsEntity implements Parcelable{

	public String	userid;
	public String	username;
	public String	count;
	public String	level;
	
	public static final Parcelable.Creator<DevoteListRsEntity> CREATOR = new Creator<DevoteListRsEntity>(){
		@Override
		public DevoteListRsEntity createFromParcel(Parcel source) {
			DevoteListRsEntity devoteListRsEntity = new DevoteListRsEntity();
			// The four reads follow writeToParcel's order. Reordering one side alone would shift
			// fields, for example putting the userid into username.
			devoteListRsEntity.userid = source.readString();
			devoteListRsEntity.username = source.readString();
			devoteListRsEntity.count = source.readString();
			devoteListRsEntity.level = source.readString();
			return devoteListRsEntity;
		}
		@Override
		public DevoteListRsEntity[] newArray(int size) {
			return new DevoteListRsEntity[size];
		}	
	};	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(count);
		dest.writeString(level);
	}
	
}
