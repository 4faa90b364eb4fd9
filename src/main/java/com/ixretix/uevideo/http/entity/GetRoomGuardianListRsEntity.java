/*
 * Parcelable form of one guardian entry: thirteen strings for identity, avatar, badge image,
 * guardian type and several level and guild values. writeToParcel and createFromParcel walk the
 * same fixed order from userid to agvaluelevel. GetRoomGuardianListRs relies on that pairing when
 * it writes and rebuilds its list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomGuardianListRsEntity implements Parcelable
{
	/**
	 * 守护者id
	 */
	public String userid;

	/**
	 * 守护者名字
	 */
	public String username;

	/**
	 * 守护者头像
	 */
	public String headiconurl;

	/**
	 * 守护者标识
	 */
	public String gimage;

	/**
	 * 守护者类型
	 */
	public String type;

	/**
	 * 守护者达人等级
	 */
	public String talentlevel;
	/**
	 * 守护者爵位等级
	 */
	public String richlever;

	/**
	 * 守护者公会等级
	 */
	public String aglevel;

	/**
	 * 守护者公会简称
	 */
	public String agshortname;

	/**
	 * 守护者公会类型
	 */
	public String agtype;

	/**
	 * 守护者类型id
	 */
	public String guardianid;

	/**
	 * 守护者靓号等级
	 */
	public String shinelevel;

	/**
	 * 守护者会员等级
	 */
	public String agvaluelevel;


	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(userid);
		arg0.writeString(username);
		arg0.writeString(headiconurl);
		arg0.writeString(gimage);
		arg0.writeString(type);
		arg0.writeString(talentlevel);
		arg0.writeString(richlever);
		arg0.writeString(aglevel);
		arg0.writeString(agshortname);
		arg0.writeString(agtype);
		arg0.writeString(guardianid);
		arg0.writeString(shinelevel);
		// Thirteen strings are written here. Adding a field means inserting one write here and one
		// read at the same position in createFromParcel.
		arg0.writeString(agvaluelevel);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<GetRoomGuardianListRsEntity>CREATOR=new Parcelable.Creator<GetRoomGuardianListRsEntity>()
	{
		@Override
		public GetRoomGuardianListRsEntity createFromParcel(Parcel source)
		{
			// Reads must follow the write order exactly, because Parcel strings carry no names.
			// Reading talentlevel before type, for example, would swap their values.
			GetRoomGuardianListRsEntity guardianListRsEntity=new GetRoomGuardianListRsEntity();
			guardianListRsEntity.userid=source.readString();
			guardianListRsEntity.username=source.readString();
			guardianListRsEntity.headiconurl=source.readString();
			guardianListRsEntity.gimage=source.readString();
			guardianListRsEntity.type=source.readString();
			guardianListRsEntity.talentlevel=source.readString();
			guardianListRsEntity.richlever=source.readString();
			guardianListRsEntity.aglevel=source.readString();
			guardianListRsEntity.agshortname=source.readString();
			guardianListRsEntity.agtype=source.readString();
			guardianListRsEntity.guardianid=source.readString();
			guardianListRsEntity.shinelevel=source.readString();
			guardianListRsEntity.agvaluelevel=source.readString();
			return guardianListRsEntity;
		}

		@Override
		public GetRoomGuardianListRsEntity[] newArray(int size)
		{
			// Returns an array of nulls of the given size, for Parcel to fill when it creates
			// arrays of this type.
			return new GetRoomGuardianListRsEntity[size];
		}
	};
}
