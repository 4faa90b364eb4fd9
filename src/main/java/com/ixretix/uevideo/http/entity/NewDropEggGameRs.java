/*
 * Holds a drop-egg game response (result, msg and a list of NewDropEggGameRsEntity) and parcels it
 * so that CREATOR gets the fields back in write order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewDropEggGameRs implements Parcelable
{
	public String result;
	public String msg;

	public ArrayList<NewDropEggGameRsEntity> list;

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are parceled.
		return 0;
	}

	/**
	 * Writes result, msg and list. The read order must match.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		// A null list goes out as a count of -1, and the reader turns that back into null.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<NewDropEggGameRs> CREATOR = new Parcelable.Creator<NewDropEggGameRs>()
	{
		public NewDropEggGameRs createFromParcel(Parcel source)
		{
			NewDropEggGameRs s = new NewDropEggGameRs();

			s.result = source.readString();
			s.msg = source.readString();
			// createTypedArrayList reads the count and rebuilds each element with the entity's
			// CREATOR. A count of -1 yields null.
			s.list = source.createTypedArrayList(NewDropEggGameRsEntity.CREATOR);

			return s;
		}

		public NewDropEggGameRs[] newArray(int size)
		{
			return new NewDropEggGameRs[size];
		}
	};
}
