/*
 * Parcelable form of one ranking entry made of six strings, written and read in the order type,
 * userid, username, level, count, headiconurl. GetRoomDevoteListRs writes each of its three lists
 * through this writeToParcel and rebuilds them with this CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomDevoteListRsEntity implements Parcelable
{
	/**
	 * 类型
	 */
	public String type;

	/**
	 * 用户id
	 */
	public String userid;

	/**
	 * 用户名
	 */
	public String username;

	/**
	 * 用户等级
	 */
	public String level;

	/**
	 * 数量
	 */
	public String count;

	/**
	 * 用户头像信息
	 */
	public String headiconurl;


	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(type);
		arg0.writeString(userid);
		arg0.writeString(username);
		arg0.writeString(level);
		// level and count stay Strings here, so sorting or summing them needs parsing by the
		// caller; null values pass through as null.
		arg0.writeString(count);
		arg0.writeString(headiconurl);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomDevoteListRsEntity>CREATOR=new Parcelable.Creator<GetRoomDevoteListRsEntity>()
	{
		@Override
		public GetRoomDevoteListRsEntity createFromParcel(Parcel source)
		{
			GetRoomDevoteListRsEntity devoteListRsEntity=new GetRoomDevoteListRsEntity();
			devoteListRsEntity.type=source.readString();
			devoteListRsEntity.userid=source.readString();
			devoteListRsEntity.username=source.readString();
			devoteListRsEntity.level=source.readString();
			devoteListRsEntity.count=source.readString();
			devoteListRsEntity.headiconurl=source.readString();
			return devoteListRsEntity;
		}

		@Override
		public GetRoomDevoteListRsEntity[] newArray(int size)
		{
			return new GetRoomDevoteListRsEntity[size];
		}
	};

}
