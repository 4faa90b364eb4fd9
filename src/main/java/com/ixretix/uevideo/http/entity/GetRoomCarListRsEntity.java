/*
 * Parcelable form of one car entry made of five strings, written and read in the order userid,
 * carimage, carid, isown, content. A new field must go at the same position in writeToParcel and
 * createFromParcel, and a parcel written in the old order cannot be read with the new one.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomCarListRsEntity implements Parcelable
{
	/**
	 * 用户id
	 */
	public String userid;

	/**
	 * 坐驾显示的图片
	 */
	public String carimage;

	/**
	 * 坐驾ID
	 */
	public String carid;

	/**
	 * 坐驾的使用状态
	 */
	public String isown;
	/**
	 * 商家描述
	 */
	public String content;

	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(userid);
		arg0.writeString(carimage);
		arg0.writeString(carid);
		arg0.writeString(isown);
		arg0.writeString(content);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomCarListRsEntity>CREATOR=new Parcelable.Creator<GetRoomCarListRsEntity>()
	{
		@Override
		public GetRoomCarListRsEntity createFromParcel(Parcel source)
		{
			// Fields are filled on a blank instance, and each readString returns null where null
			// was written.
			GetRoomCarListRsEntity carListRsEntity=new GetRoomCarListRsEntity();
			carListRsEntity.userid=source.readString();
			carListRsEntity.carimage=source.readString();
			carListRsEntity.carid=source.readString();
			carListRsEntity.isown=source.readString();
			carListRsEntity.content=source.readString();
			return carListRsEntity;
		}

		@Override
		public GetRoomCarListRsEntity[] newArray(int size)
		{
			return new GetRoomCarListRsEntity[size];
		}
	};

}
