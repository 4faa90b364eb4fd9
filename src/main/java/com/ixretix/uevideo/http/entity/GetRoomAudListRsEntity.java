/*
 * Carries one nickname string across an Android Parcel: writeToParcel writes it and CREATOR reads
 * it back into a new instance, so both sides must change together if fields are added.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomAudListRsEntity implements Parcelable
{
	/**
	 * 用户昵称
	 */
	public String nickname;


	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(nickname);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomAudListRsEntity>CREATOR=new Creator<GetRoomAudListRsEntity>()
	{
		@Override
		public GetRoomAudListRsEntity createFromParcel(Parcel source)
		{
			GetRoomAudListRsEntity roomAudListRsEntity=new GetRoomAudListRsEntity();
			// A null nickname survives the round trip, because readString returns null where
			// writeString wrote null.
			roomAudListRsEntity.nickname=source.readString();
			return roomAudListRsEntity;
		}

		@Override
		public GetRoomAudListRsEntity[] newArray(int size)
		{
			return new GetRoomAudListRsEntity[size];
		}
	};
}
