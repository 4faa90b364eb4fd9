/*
 * Holds a member check list response (result, msg and a list of NewAGCheckMemberListRsEntity rows)
 * and carries it across a Parcel. CREATOR reads the fields back in the order writeToParcel writes
 * them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewAGCheckMemberListRs implements Parcelable
{
	public String result;
	public String msg;

	public ArrayList<NewAGCheckMemberListRsEntity> list;

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are parceled.
		return 0;
	}

	/**
	 * Writes result, msg, then list. createFromParcel must read them back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		// A null list is written as a count of -1, and createTypedArrayList then returns null
		// rather than an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<NewAGCheckMemberListRs> CREATOR = new Parcelable.Creator<NewAGCheckMemberListRs>()
	{
		public NewAGCheckMemberListRs createFromParcel(Parcel source)
		{
			NewAGCheckMemberListRs s = new NewAGCheckMemberListRs();

			s.result = source.readString();
			s.msg = source.readString();
			// Each row is rebuilt by the entity's own CREATOR, reading the same number of rows
			// that was written.
			s.list = source.createTypedArrayList(NewAGCheckMemberListRsEntity.CREATOR);

			return s;
		}

		public NewAGCheckMemberListRs[] newArray(int size)
		{
			return new NewAGCheckMemberListRs[size];
		}
	};
}
