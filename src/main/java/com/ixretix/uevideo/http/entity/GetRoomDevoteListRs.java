/*
 * Ranking response holding result, msg and type strings plus three lists of
 * GetRoomDevoteListRsEntity for the today, week and month boards, carried through an Android
 * Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
* 指令编号：25
* 描述：获取直播间贡献榜、财富榜列表
**/
public class GetRoomDevoteListRs implements Parcelable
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
	 * 返回类型
	 */
	public String type;

	/**
	 * 今日榜列表
	 */
	public ArrayList<GetRoomDevoteListRsEntity> todaylist;

	/**
	 * 周榜列表
	 */
	public ArrayList<GetRoomDevoteListRsEntity> weeklist;

	/**
	 * 月榜列表
	 */
	public ArrayList<GetRoomDevoteListRsEntity> monthlist;

	/**
	 * result, msg, type and the today, week and month lists are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(result);
		arg0.writeString(msg);
		arg0.writeString(type);
		// The three lists share one element type, so only their position tells them apart.
		// Swapping two writeTypedList calls without swapping the matching reads would put week
		// data into todaylist, and so on.
		arg0.writeTypedList(todaylist);
		// Each list is a length followed by its items. A null list is written as -1 and comes back
		// as null, while an empty one comes back as an empty ArrayList.
		arg0.writeTypedList(weeklist);
		arg0.writeTypedList(monthlist);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomDevoteListRs>CREATOR=new Parcelable.Creator<GetRoomDevoteListRs>()
	{
		@Override
		public GetRoomDevoteListRs createFromParcel(Parcel source)
		{
			GetRoomDevoteListRs devoteListRs=new GetRoomDevoteListRs();
			// Reads mirror the write order result, msg, type, todaylist, weeklist, monthlist.
			devoteListRs.result=source.readString();
			devoteListRs.msg=source.readString();
			devoteListRs.type=source.readString();
			devoteListRs.todaylist=source.createTypedArrayList(GetRoomDevoteListRsEntity.CREATOR);
			devoteListRs.weeklist=source.createTypedArrayList(GetRoomDevoteListRsEntity.CREATOR);
			devoteListRs.monthlist=source.createTypedArrayList(GetRoomDevoteListRsEntity.CREATOR);
			return devoteListRs;
		}

		@Override
		public GetRoomDevoteListRs[] newArray(int size)
		{
			return new GetRoomDevoteListRs[size];
		}
	};

}
