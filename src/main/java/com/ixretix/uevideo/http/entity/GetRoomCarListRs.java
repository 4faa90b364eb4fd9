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
	 * Only result and msg are parcelled; list and key are null after createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(result);
		arg0.writeString(msg);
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
			// Reads in the same order as writeToParcel: result, then msg.
			carListRs.result=source.readString();
			carListRs.msg=source.readString();
			return carListRs;
		}

		@Override
		public GetRoomCarListRs[] newArray(int size)
		{
			return new GetRoomCarListRs[size];
		}
	};

}
