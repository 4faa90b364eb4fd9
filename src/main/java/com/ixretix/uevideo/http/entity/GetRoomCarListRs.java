/*
 * Holds the response for the car-list command: result and msg strings, a list of
 * GetRoomCarListRsEntity items and one GetRoomCarkeyListRsEntity, all moved through an Android
 * Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
* 指令编号：191
* 描述：获取商家座驾
**/
public class GetRoomCarListRs implements Parcelable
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
	 * 坐驾列表
	 */
	public ArrayList<GetRoomCarListRsEntity> list;
	
	/**
	 * 返回key
	 */
	public GetRoomCarkeyListRsEntity key;
	

	/**
	 * result, msg, list and key are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(result);
		arg0.writeString(msg);
		// writeTypedList writes a length and then each item through its own writeToParcel. A null
		// list is written as length -1 and read back as null by createTypedArrayList.
		arg0.writeTypedList(list);
		// writeParcelable records the object's class name, so reading it back needs a class loader
		// that can find GetRoomCarkeyListRsEntity.
		arg0.writeParcelable(key, arg1);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomCarListRs>CREATOR=new Parcelable.Creator<GetRoomCarListRs>()
	{
		@Override
		public GetRoomCarListRs createFromParcel(Parcel source)
		{
			GetRoomCarListRs carListRs=new GetRoomCarListRs();
			// Reads in the same order as writeToParcel: result, msg, list, key.
			carListRs.result=source.readString();
			carListRs.msg=source.readString();
			carListRs.list=source.createTypedArrayList(GetRoomCarListRsEntity.CREATOR);
			carListRs.key=source.readParcelable(GetRoomCarkeyListRsEntity.class.getClassLoader());
			return carListRs;
		}

		@Override
		public GetRoomCarListRs[] newArray(int size)
		{
			return new GetRoomCarListRs[size];
		}
	};

}
