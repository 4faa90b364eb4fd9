/*
 * Holds one winning entry of a lucky-gift reply (description, productid and lukeyvalue) and
 * parcels the three strings so that SendLuckyGoogsRs can carry a list of them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendLuckyGoogsRsEntity implements Parcelable
{
	public String description;
	public String productid;
	public String lukeyvalue;
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(description);
		dest.writeString(productid);
		dest.writeString(lukeyvalue);
	}
	public static final Creator<SendLuckyGoogsRsEntity> CREATOR = new Creator<SendLuckyGoogsRsEntity>()
	{
		@Override
		public SendLuckyGoogsRsEntity[] newArray(int size)
		{
			return new SendLuckyGoogsRsEntity[size];
		}
		@Override
		public SendLuckyGoogsRsEntity createFromParcel(Parcel source)
		{
			// Reads must match the write order of description, productid, lukeyvalue, because a
			// Parcel stores no field names.
			SendLuckyGoogsRsEntity rsEntity = new SendLuckyGoogsRsEntity();
			rsEntity.description = source.readString();
			rsEntity.productid = source.readString();
			rsEntity.lukeyvalue = source.readString();
			return rsEntity;
		}
	};
	
}
