package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Member list response, with separate lists for ordinary members and officers.
 */
public class NewAGMemberListRs implements Parcelable
{
	public String result;
	public String msg;

	public ArrayList<NewAGMemberListRsEntity> memberlist;
	public ArrayList<NewAGMemberListRsEntity> officerlist;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Only result and msg go through the parcel. The read side must take them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<NewAGMemberListRs> CREATOR = new Parcelable.Creator<NewAGMemberListRs>()
	{
		// Reads result then msg, matching writeToParcel.
		public NewAGMemberListRs createFromParcel(Parcel source)
		{
			NewAGMemberListRs s = new NewAGMemberListRs();

			s.result = source.readString();
			s.msg = source.readString();

			return s;
		}

		public NewAGMemberListRs[] newArray(int size)
		{
			return new NewAGMemberListRs[size];
		}
	};

}
