/*
 * Holds a result and msg pair that crosses an Android Parcel; the only constructor reads both
 * strings, so instances are built from a Parcel through CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpPinfoRsEntity implements Parcelable
{

    public String result;
    public String msg;

	protected UpPinfoRsEntity(Parcel in)
	{
		result = in.readString();
		msg = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the reads in the constructor.
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<UpPinfoRsEntity> CREATOR = new Creator<UpPinfoRsEntity>()
	{
		@Override
		public UpPinfoRsEntity createFromParcel(Parcel in)
		{
			return new UpPinfoRsEntity(in);
		}

		@Override
		public UpPinfoRsEntity[] newArray(int size)
		{
			return new UpPinfoRsEntity[size];
		}
	};
}
