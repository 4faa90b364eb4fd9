/*
 * Holds one message record, covering text, link, sender levels, group and room details, as 30
 * strings that cross a Parcel. The class declares only a constructor that reads those strings from
 * a Parcel, and CREATOR.createFromParcel calls it, so no no-arg construction exists. writeToParcel
 * emits the same 30 strings in the same order. Any change to the reading list must be matched in
 * the writing list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息详情
 * 
 */
public class NewMessageEntity implements Parcelable
{
	public String mid;// 消息id
	public String title;
	public String content;
	public String time;
	public String isdetails; // 是否有详情按钮 0:无 1:有
	public String detailsdes; // 详情连接内容
	public String userid;
	public String friendid;
	public String mtype; // 0:文本消息 1:广告 2:下载框
	public String url; // 链接
	public String url_text;// 链接文本
	public String talentlevel;
	public String richeslevel;
	public String experiencelevel;
	public String aglevel;
	public String agname;
	public String agshortname;
	public String agtype;
	public String agvalue;
	public String positonname;
	public String groupid;
	public String agvaluelevel;
	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;

	/**
	 * Protected, so it is reachable only from this package and from subclasses. Its read order
	 * must stay in step with writeToParcel.
	 */
	protected NewMessageEntity(Parcel in)
	{
		// Each readString takes the next value, and a string written as null comes back null.
		mid = in.readString();
		title = in.readString();
		content = in.readString();
		time = in.readString();
		isdetails = in.readString();
		detailsdes = in.readString();
		userid = in.readString();
		friendid = in.readString();
		mtype = in.readString();
		url = in.readString();
		url_text = in.readString();
		talentlevel = in.readString();
		richeslevel = in.readString();
		experiencelevel = in.readString();
		aglevel = in.readString();
		agname = in.readString();
		agshortname = in.readString();
		agtype = in.readString();
		agvalue = in.readString();
		positonname = in.readString();
		groupid = in.readString();
		agvaluelevel = in.readString();
		// The room block begins at the 23rd string here and in writeToParcel.
		roomid = in.readString();
		roomVedioLink = in.readString();
		roomisonline = in.readString();
		roomname = in.readString();
		roomricheslevel = in.readString();
		roomtalentlevel = in.readString();
		roomheadiconurl = in.readString();
		roomrole = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Mirrors the constructor: the same 30 strings in the same order, so mid must remain the
		// first write.
		dest.writeString(mid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(isdetails);
		dest.writeString(detailsdes);
		dest.writeString(userid);
		dest.writeString(friendid);
		dest.writeString(mtype);
		dest.writeString(url);
		dest.writeString(url_text);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(experiencelevel);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(positonname);
		dest.writeString(groupid);
		dest.writeString(agvaluelevel);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
	}

	@Override
	public int describeContents()
	{
		// Zero, because no file descriptors are written.
		return 0;
	}

	public static final Creator<NewMessageEntity> CREATOR = new Creator<NewMessageEntity>()
	{
		@Override
		public NewMessageEntity createFromParcel(Parcel in)
		{
			// Delegates to the Parcel constructor, so the field order is read in one place only.
			return new NewMessageEntity(in);
		}

		@Override
		public NewMessageEntity[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null.
			return new NewMessageEntity[size];
		}
	};
}
