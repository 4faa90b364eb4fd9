/*
 * Response holder for the car-list command as used with GetRoomCarListV7Rq. It holds result and
 * msg, a GetRoomCarListRsEntity list and a GetRoomCarkeyListRsEntity key, and moves them through a
 * Parcel in the same layout as GetRoomCarListRs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
* 指令编号：191
* 描述：获取商家座驾
**/
public class GetRoomCarListV7Rs implements Parcelable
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
		// The list is written as a count followed by each entity; a null list is stored as -1 and
		// comes back as null rather than empty.
		arg0.writeTypedList(list);
		arg0.writeParcelable(key, arg1);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomCarListV7Rs>CREATOR=new Parcelable.Creator<GetRoomCarListV7Rs>()
	{
		@Override
		public GetRoomCarListV7Rs createFromParcel(Parcel source)
		{
			GetRoomCarListV7Rs carListRs=new GetRoomCarListV7Rs();
			// Must read result, msg, list, key to mirror writeToParcel.
			carListRs.result=source.readString();
			carListRs.msg=source.readString();
			carListRs.list=source.createTypedArrayList(GetRoomCarListRsEntity.CREATOR);
			// key may be null, because writeParcelable writes a null marker and readParcelable
			// then returns null. The class loader lets the Parcel find the nested type.
			carListRs.key=source.readParcelable(GetRoomCarkeyListRsEntity.class.getClassLoader());
			return carListRs;
		}

		@Override
		public GetRoomCarListV7Rs[] newArray(int size)
		{
			return new GetRoomCarListV7Rs[size];
		}
	};

}
