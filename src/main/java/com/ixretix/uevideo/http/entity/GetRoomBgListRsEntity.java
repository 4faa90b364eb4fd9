/*
 * Parcelable holder for one room-background list item made of four strings. writeToParcel and
 * createFromParcel use the fixed order url, sign, name, isselect, and a change on one side must be
 * mirrored on the other or the values shift into the wrong fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomBgListRsEntity implements Parcelable
{
	public String url;
	public String sign;

	public String name;

	/**
	 * 是否被选中
	 */
	public String isselect;

	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(url);
		arg0.writeString(sign);
		arg0.writeString(name);
		// isselect is kept as a String, so its value goes through the parcel as text rather than
		// as a flag.
		arg0.writeString(isselect);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomBgListRsEntity>CREATOR=new Parcelable.Creator<GetRoomBgListRsEntity>()
	{
		@Override
		public GetRoomBgListRsEntity createFromParcel(Parcel source)
		{
			GetRoomBgListRsEntity signListRsEntity=new GetRoomBgListRsEntity();
			signListRsEntity.url=source.readString();
			signListRsEntity.sign=source.readString();
			signListRsEntity.name=source.readString();
			signListRsEntity.isselect=source.readString();
			return signListRsEntity;
		}

		@Override
		public GetRoomBgListRsEntity[] newArray(int size)
		{
			return new GetRoomBgListRsEntity[size];
		}
	};
}
