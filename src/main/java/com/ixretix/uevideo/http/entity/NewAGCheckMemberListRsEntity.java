/*
 * Carries one row of a member check list response across a Parcel. writeToParcel emits 25 strings
 * and then the nested RichKeyEntity, and CREATOR.createFromParcel reads them back in exactly that
 * sequence. Parcel values are positional and carry no names, so adding, moving or dropping a write
 * without the matching read shifts every later field. A string written as null reads back as null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the member check list. It is parceled as a flat sequence of strings, then richkey.
 */
public class NewAGCheckMemberListRsEntity implements Parcelable
{
	public String userid;
	public String username;
	public String talentlevel;
	public String richlever;
	public String shinelevel;
	public String headiconurl;
	public String role;
	public String positonname;
	public String des;

	public String ischeck;// 是否验证 0:未验证 1:已经验证但未通过 2：已经验证且通过
	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;
	public String roomimage;
	public String roomtype;// 0： PC 1： app

	/**
	 * Declared between the strings but parceled last, after time, on both the write and the read
	 * side.
	 */
	public RichKeyEntity richkey;

	public String d_prow;// 文字色号前缀 0：黄色 ......
	public String agbaseinfo;// 奖励信息 根据不同类型的group分别获取不同的奖励（G、铀元素或工会贡献或佣金）
	public String ismanchu;
	public String d_prowdes;// 铀钻石 星石
	public String time;

	@Override
	public int describeContents()
	{
		// Zero, because nothing here holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This must stay the first write, because createFromParcel assigns its first readString to
		// userid.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(shinelevel);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positonname);
		dest.writeString(des);
		dest.writeString(ischeck);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(roomimage);
		dest.writeString(roomtype);
		// Strings are written in field order through roomtype, then continue from d_prow. Reads
		// below follow this same sequence.
		dest.writeString(d_prow);
		dest.writeString(agbaseinfo);
		dest.writeString(ismanchu);
		dest.writeString(d_prowdes);
		dest.writeString(time);
		// writeParcelable stores the class name ahead of the body so the reader can find
		// RichKeyEntity's CREATOR. A null richkey is written as a null marker and reads back as
		// null.
		dest.writeParcelable(richkey, flags);
	}

	public static final Parcelable.Creator<NewAGCheckMemberListRsEntity> CREATOR = new Parcelable.Creator<NewAGCheckMemberListRsEntity>()
	{
		public NewAGCheckMemberListRsEntity createFromParcel(Parcel source)
		{
			// Built with the implicit no-arg constructor and then filled field by field.
			NewAGCheckMemberListRsEntity s = new NewAGCheckMemberListRsEntity();

			// Each readString consumes the next string in the parcel, so this read pairs with the
			// first write and the rest follow one-to-one.
			s.userid = source.readString();
			s.username = source.readString();
			s.talentlevel = source.readString();
			s.richlever = source.readString();
			s.shinelevel = source.readString();
			s.headiconurl = source.readString();
			s.role = source.readString();
			s.positonname = source.readString();
			s.des = source.readString();
			s.ischeck = source.readString();
			s.roomid = source.readString();
			s.roomVedioLink = source.readString();
			s.roomisonline = source.readString();
			s.roomname = source.readString();
			s.roomricheslevel = source.readString();
			s.roomtalentlevel = source.readString();
			s.roomheadiconurl = source.readString();
			s.roomrole = source.readString();
			s.roomimage = source.readString();
			s.roomtype = source.readString();
			// The read sequence resumes at d_prow after roomtype, matching the write side.
			s.d_prow = source.readString();
			s.agbaseinfo = source.readString();
			s.ismanchu = source.readString();
			s.d_prowdes = source.readString();
			s.time = source.readString();
			// The class loader from RichKeyEntity lets readParcelable resolve the class name
			// written above. This read must remain last because richkey is the last write.
			s.richkey = source.readParcelable(RichKeyEntity.class.getClassLoader());

			return s;
		}

		public NewAGCheckMemberListRsEntity[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null.
			return new NewAGCheckMemberListRsEntity[size];
		}
	};
}
