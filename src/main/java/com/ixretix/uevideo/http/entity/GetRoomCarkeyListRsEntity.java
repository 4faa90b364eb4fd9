/*
 * Parcelable container for the key block of the car-list responses: eight display strings covering
 * an owned car and the no-car case. GetRoomCarListRs and GetRoomCarListV7Rs nest it through
 * writeParcelable. Its writeToParcel and createFromParcel must keep the same eight-field order,
 * from type to newstitle.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomCarkeyListRsEntity implements Parcelable
{
	/**
	 * 类型
	 */
	public String type;

	/**
	 * 头像的url
	 */
	public String headiconurl;

	/**
	 * 座驾名字
	 */
	public String mtitle;
	/**
	 * 座驾描述
	 */
	public String stitle;

	/**
	 * 座驾价格
	 */
	public String pcarcount;

	/**
	 * 座驾有效期的描述
	 */
	public String pcardes;

	/**
	 * 无座驾时的显示标题
	 */
	public String newmtitle;

	/**
	 * 无座驾时的显示标题的描述
	 */
	public String newstitle;


	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(type);
		arg0.writeString(headiconurl);
		arg0.writeString(mtitle);
		arg0.writeString(stitle);
		// pcarcount is a String, so price text passes through the parcel without being parsed.
		arg0.writeString(pcarcount);
		arg0.writeString(pcardes);
		arg0.writeString(newmtitle);
		arg0.writeString(newstitle);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomCarkeyListRsEntity>CREATOR=new Parcelable.Creator<GetRoomCarkeyListRsEntity>()
	{
		@Override
		public GetRoomCarkeyListRsEntity createFromParcel(Parcel source)
		{
			GetRoomCarkeyListRsEntity carkeyListRsEntity=new GetRoomCarkeyListRsEntity();
			carkeyListRsEntity.type=source.readString();
			carkeyListRsEntity.headiconurl=source.readString();
			carkeyListRsEntity.mtitle=source.readString();
			carkeyListRsEntity.stitle=source.readString();
			carkeyListRsEntity.pcarcount=source.readString();
			carkeyListRsEntity.pcardes=source.readString();
			carkeyListRsEntity.newmtitle=source.readString();
			carkeyListRsEntity.newstitle=source.readString();
			return carkeyListRsEntity;
		}

		@Override
		public GetRoomCarkeyListRsEntity[] newArray(int size)
		{
			// Returns an array of nulls of the requested length, which stays empty until filled.
			return new GetRoomCarkeyListRsEntity[size];
		}
	};

}
