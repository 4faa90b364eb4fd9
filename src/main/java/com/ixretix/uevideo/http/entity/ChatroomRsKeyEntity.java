/*
 * Parcelable item of url, w and h strings, held in ChatroomRsEntity.remarklist; writeToParcel and
 * createFromParcel both use the order url, w, h.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入房间的key实体
 */
public class ChatroomRsKeyEntity implements Parcelable{

	public String url;
	public String w;
	public String h;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Reordering these writes without changing createFromParcel in the same way would swap
		// values between fields.
		dest.writeString(url);		
		dest.writeString(w);
		dest.writeString(h);		
	}
	

	public static final Parcelable.Creator<ChatroomRsKeyEntity> CREATOR=new Parcelable.Creator<ChatroomRsKeyEntity>()
	{

		@Override
		public ChatroomRsKeyEntity createFromParcel(Parcel source) {
			ChatroomRsKeyEntity c = new ChatroomRsKeyEntity();
			c.url = source.readString();			
			c.w = source.readString();
			c.h = source.readString();
			return c;
		}

		@Override
		public ChatroomRsKeyEntity[] newArray(int size) {
			return new ChatroomRsKeyEntity[size];
		}
	};
}
