/*
 * Carries one result entry of the drop-egg game as seven strings, which are written to and read
 * back from a Parcel in declaration order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewDropEggGameRsEntity implements Parcelable
{
	public String myGold;
	public String count;
	public String productid;
	public String productcount;
	public String type;
	public String totalvalue;
	public String issbcast; // 是否发送创业烟花广播 0：不发 1：发 2：中了一个当3发

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are involved.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The writes are positional: createFromParcel reads myGold first, then count, and so on,
		// so both sequences must change together.
		dest.writeString(myGold);
		dest.writeString(count);
		dest.writeString(productid);
		dest.writeString(productcount);
		dest.writeString(type);
		dest.writeString(totalvalue);
		dest.writeString(issbcast);
	}

	public static final Parcelable.Creator<NewDropEggGameRsEntity> CREATOR = new Parcelable.Creator<NewDropEggGameRsEntity>()
	{
		public NewDropEggGameRsEntity createFromParcel(Parcel source)
		{
			NewDropEggGameRsEntity s = new NewDropEggGameRsEntity();

			// A string written as null, such as an absent myGold, comes back null from readString.
			s.myGold = source.readString();
			s.count = source.readString();
			s.productid = source.readString();
			s.productcount = source.readString();
			s.type = source.readString();
			s.totalvalue = source.readString();
			s.issbcast = source.readString();

			return s;
		}

		public NewDropEggGameRsEntity[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null.
			return new NewDropEggGameRsEntity[size];
		}
	};
}
