/*
 * Holds the guardian response (result, msg and a single OpenGuardianRsEntity) and carries it over
 * a Parcel in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGuardianRs implements Parcelable
{
	public String result;
	public String msg;

	public OpenGuardianRsEntity key;

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are parceled.
		return 0;
	}

	/**
	 * Writes result, msg, then key, matching the read order in CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		// writeParcelable records the class name first. A null key is written as a null marker and
		// reads back as null.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<OpenGuardianRs> CREATOR = new Parcelable.Creator<OpenGuardianRs>()
	{
		// Reads result, msg, then key, matching writeToParcel.
		public OpenGuardianRs createFromParcel(Parcel source)
		{
			OpenGuardianRs s = new OpenGuardianRs();

			s.result = source.readString();
			s.msg = source.readString();
			// Uses OpenGuardianRsEntity's class loader to resolve the class name that
			// writeParcelable stored.
			s.key = source.readParcelable(OpenGuardianRsEntity.class.getClassLoader());

			return s;
		}

		public OpenGuardianRs[] newArray(int size)
		{
			return new OpenGuardianRs[size];
		}
	};
}
