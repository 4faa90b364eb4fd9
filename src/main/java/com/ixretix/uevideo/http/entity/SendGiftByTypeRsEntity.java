/*
 * Holds one item from a typed gift reply, such as a lucky-gift result with its broadcast text, and
 * parcels its six strings. SendGiftByTypeRs reads lists of these through CREATOR, so writeToParcel
 * and createFromParcel must keep the same field order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendGiftByTypeRsEntity implements Parcelable
{
	public String des; // 描述
	public String productid;
	public String lukeyvalue;
	public String isslukeybcast;
	public String luckybroadcastdes; // 幸运礼广播文字
	public String type;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(des);
		dest.writeString(productid);
		dest.writeString(lukeyvalue);
		dest.writeString(isslukeybcast);
		dest.writeString(luckybroadcastdes);
		dest.writeString(type);
	}

	/**
	 * createTypedArrayList in SendGiftByTypeRs calls createFromParcel once per item, so each call
	 * must consume exactly the six strings written.
	 */
	public static final Creator<SendGiftByTypeRsEntity> CREATOR = new Creator<SendGiftByTypeRsEntity>()
	{

		@Override
		public SendGiftByTypeRsEntity createFromParcel(Parcel source)
		{
			SendGiftByTypeRsEntity entity = new SendGiftByTypeRsEntity();
			entity.des = source.readString();
			entity.productid = source.readString();
			entity.lukeyvalue = source.readString();
			entity.isslukeybcast = source.readString();
			entity.luckybroadcastdes = source.readString();
			entity.type = source.readString();
			return entity;
		}

		@Override
		public SendGiftByTypeRsEntity[] newArray(int size)
		{
			return new SendGiftByTypeRsEntity[size];
		}
	};
}
