/*
 * Response for the guardian list: result and msg strings and an ArrayList of
 * GetRoomGuardianListRsEntity, moved through an Android Parcel, with the list items serialized by
 * the entity's own CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
* 指令编号：77
* 描述：获取直播间守护者列表
**/
public class GetRoomGuardianListRs implements Parcelable
{
	/**
	 * 获取结果
	 */
	public String result;

	/**
	 * 获取信息
	 */
	public String msg;

	/**
	 * 守护列表
	 */
	public ArrayList<GetRoomGuardianListRsEntity> list;

	/**
	 * result, msg and the guardian list are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(result);
		arg0.writeString(msg);
		// A null list is written as length -1 and read back as null, not as an empty list, so code
		// using list after unparcelling sees null.
		arg0.writeTypedList(list);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomGuardianListRs>CREATOR=new Parcelable.Creator<GetRoomGuardianListRs>()
	{
		@Override
		public GetRoomGuardianListRs createFromParcel(Parcel source)
		{
			GetRoomGuardianListRs guardianListRs=new GetRoomGuardianListRs();
			// Must read result, msg, list to mirror writeToParcel.
			guardianListRs.result=source.readString();
			guardianListRs.msg=source.readString();
			guardianListRs.list=source.createTypedArrayList(GetRoomGuardianListRsEntity.CREATOR);
			return guardianListRs;
		}

		@Override
		public GetRoomGuardianListRs[] newArray(int size)
		{
			return new GetRoomGuardianListRs[size];
		}
	};

}
