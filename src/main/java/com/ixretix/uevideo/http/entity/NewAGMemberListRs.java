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
	 * result, msg, memberlist and officerlist go through the parcel. The read side must take them
	 * in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(memberlist);
		dest.writeTypedList(officerlist);
	}

	public static final Parcelable.Creator<NewAGMemberListRs> CREATOR = new Parcelable.Creator<NewAGMemberListRs>()
	{
		// Reads result, msg, memberlist, officerlist, matching writeToParcel.
		public NewAGMemberListRs createFromParcel(Parcel source)
		{
			NewAGMemberListRs s = new NewAGMemberListRs();

			s.result = source.readString();
			s.msg = source.readString();
			s.memberlist = source.createTypedArrayList(NewAGMemberListRsEntity.CREATOR);
			s.officerlist = source.createTypedArrayList(NewAGMemberListRsEntity.CREATOR);

			return s;
		}

		public NewAGMemberListRs[] newArray(int size)
		{
			return new NewAGMemberListRs[size];
		}
	};

}
