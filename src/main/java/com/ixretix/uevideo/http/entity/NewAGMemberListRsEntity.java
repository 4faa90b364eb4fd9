/*
 * Holds one member row of a member list response and moves it through a Parcel as 33 strings.
 * writeToParcel and CREATOR.createFromParcel walk the same sequence, which is the declaration
 * order of those strings. Values in a Parcel are positional, so any change to one list has to be
 * made at the same position in the other. A null string survives the round trip as null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGMemberListRsEntity implements Parcelable
{
	public String userid;
	public String username;
	public String talentlevel;
	public String richlever;
	public String headiconurl;
	public String role;
	public String positon;
	public String value;

	public String offcondition; // 在线状态 0：在线 1：不在线
	public String offtype; // 当offcondition 为1时 表示未上线 2：表示离线
	public String positonname;
	public String agid;

	public String rankmark; // 排名 1：第一名 2:第二名 3：第三名 其它：无
	public String medalmark;// 锦标 1：表示战堂主 2：战长 3：副战长 4：精英 5：长老 6：元老
	public String prettycode;// 齐天标识 显示齐天的名称 界面显示样式等有明确要求 非齐天：空

	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;
	public String shinelevel;
	public String agvaluelevel;
	public String aglevel; // 战斗级别
	public String agshortname;
	public String roomimage;
	public String roomtype;

	public String leveltype;

	public String sociatyshortname;
	public String sociatyvaluelevel;
	public String sociatylevel;
	public RichKeyEntity richkey;

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The writes are positional: the reader takes userid first, then username, and so on.
		// Inserting a write here needs the same insert in createFromParcel.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positon);
		dest.writeString(value);
		dest.writeString(offcondition);
		dest.writeString(offtype);
		dest.writeString(positonname);
		dest.writeString(agid);
		dest.writeString(rankmark);
		dest.writeString(medalmark);
		dest.writeString(prettycode);
		// The room block starts at the 16th string on both sides. If one read before it were
		// missing, roomid's text would land in roomVedioLink and each later field would move by
		// one.
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(shinelevel);
		dest.writeString(agvaluelevel);
		dest.writeString(aglevel);
		dest.writeString(agshortname);
		dest.writeString(roomimage);
		dest.writeString(roomtype);
		dest.writeString(leveltype);
		dest.writeString(sociatyshortname);
		dest.writeString(sociatyvaluelevel);
		dest.writeString(sociatylevel);
	}

	public static final Parcelable.Creator<NewAGMemberListRsEntity> CREATOR = new Parcelable.Creator<NewAGMemberListRsEntity>()
	{
		public NewAGMemberListRsEntity createFromParcel(Parcel source)
		{
			// Built with the implicit no-arg constructor and filled directly, one read per field.
			NewAGMemberListRsEntity s = new NewAGMemberListRsEntity();

			// Reads mirror writeToParcel one-to-one, 33 reads for 33 writes.
			s.userid = source.readString();
			s.username = source.readString();
			s.talentlevel = source.readString();
			s.richlever = source.readString();
			s.headiconurl = source.readString();
			s.role = source.readString();
			s.positon = source.readString();
			s.value = source.readString();
			s.offcondition = source.readString();
			s.offtype = source.readString();
			s.positonname = source.readString();
			s.agid = source.readString();
			s.rankmark = source.readString();
			s.medalmark = source.readString();
			s.prettycode = source.readString();
			s.roomid = source.readString();
			s.roomVedioLink = source.readString();
			s.roomisonline = source.readString();
			s.roomname = source.readString();
			s.roomricheslevel = source.readString();
			s.roomtalentlevel = source.readString();
			s.roomheadiconurl = source.readString();
			s.roomrole = source.readString();
			s.shinelevel = source.readString();
			s.agvaluelevel = source.readString();
			s.aglevel = source.readString();
			s.agshortname = source.readString();
			s.roomimage = source.readString();
			s.roomtype = source.readString();
			s.leveltype = source.readString();
			s.sociatyshortname = source.readString();
			s.sociatyvaluelevel = source.readString();
			// sociatylevel is the last value consumed, matching the last string written.
			s.sociatylevel = source.readString();

			return s;
		}

		public NewAGMemberListRsEntity[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null.
			return new NewAGMemberListRsEntity[size];
		}
	};
}
