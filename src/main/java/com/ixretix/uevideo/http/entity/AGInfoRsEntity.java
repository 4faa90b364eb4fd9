/*
 * Holds a 36-field group record and copies 31 of its strings through a Parcel: writeToParcel
 * writes them in a fixed sequence, and CREATOR reads them back in that sequence into an instance
 * made with the no-argument constructor. Fields outside that sequence, mlist and those below the
 * marker comment, come back null after a round trip.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AGInfoRsEntity implements Parcelable {
	/** 公会的名字 */
	public String agname;
	/** 公会的创建时间 */
	public String createtime;
	/** 公会长的用户Id */
	public String aguserid;
	/** 公会长的用户等级 */
	public String aguserlevel;
	/** 公会长的用户名字 */
	public String agusername;
	/** 公会在当前公会排行中的位置 */
	public String ranking;
	/** 公会的宣言 */
	public String agnotice;
	/** 公会的更新时间 */
	public String updatetime;
	/** 公会的等级 */
	public String aglevel;
	/** 公会的简写 */
	public String agshortname;
	/** 公会的等级名字 */
	public String aglevelname;
	/** 公会的消费总额 */
	public String agvalue;
	/** 公会成员列表 */
	public ArrayList<NewAGMemberListRsEntity> mlist;
	/** 长老的个数 */
	public String agofficercount;
	/** 成员个数 */
	public String agmembercount;
	/** 当前用户的角色类型 如果为0则是从游客角度进入的公会，其他则根据用户自己的角色进行显示 */
	public String mypositontype;
	/** 公会类型 1-公开 2-验证 3-密码 */
	public String agtype;
	/** 公会的头像 */
	public String agheadiconurl;
	/** 公会消费总值 */
	public String agtotalvalue = "0";
	/** 已经开通本公会的直播间个数 */
	public String occroomcount;
	/** 公会的副会长\会长的用户id */
	public String agviceuserid;
	/** 可转换的公会累计满足比例值 */
	public String agratio;
	/** 升级到下一个公会需要的值 */
	public String agupneed;
	/** 会长用户的公会荣誉等级 */
	public String agshinelevel;
	/** 公会的标识的图标 */
	public String agbhiconurl;
	/** 公会当前所拥有的认证类型 1:星际认证 2:才华认证 3:人气认证 4:希望认证; */
	public String aguid_type;
	/** 公会当前所拥有的认证类型的说明文字 */
	public String aguid_des;
	/** 当前公会等级的形象图片 */
	public String glevelurl;
	/** 升级的档位 2-高级贵族和新升贵族，3-贵族 */
	public String leveltype;
	/** 勋章简称 */
	public String sociatyshortname;
	/** 该勋章的最小等级值 */
	public String sociatyvaluelevel;
	/** 勋章等级 后勤 1-10，副团 1-9，团长 1-14 */
	public String sociatylevel;
	// 以下字段不写入Parcel
	public String aguserlevel_vice;
	public String aguserid_vice;
	public String agusername_vice;
	public ArrayList<GetOccRoomListEntity> olist;
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write sequence here and the read sequence in createFromParcel must match one for one
		// across all 31 strings. For example, moving agratio before agviceuserid on one side only
		// would swap those two values after a round trip.
		dest.writeString(agname);
		dest.writeString(createtime);
		dest.writeString(aguserid);
		dest.writeString(aguserlevel);
		dest.writeString(agusername);
		dest.writeString(ranking);
		dest.writeString(agnotice);
		dest.writeString(updatetime);
		dest.writeString(aglevel);
		dest.writeString(agshortname);
		dest.writeString(aglevelname);
		dest.writeString(agvalue);
		dest.writeString(agofficercount);
		dest.writeString(agmembercount);
		dest.writeString(mypositontype);
		dest.writeString(agtype);
		dest.writeString(agheadiconurl);
		dest.writeString(agtotalvalue);
		dest.writeString(occroomcount);
		dest.writeString(agviceuserid);
		dest.writeString(agratio);
		dest.writeString(agupneed);
		dest.writeString(agshinelevel);
		dest.writeString(agbhiconurl);
		dest.writeString(aguid_type);
		dest.writeString(aguid_des);
		dest.writeString(glevelurl);
		dest.writeString(leveltype);
		dest.writeString(sociatyshortname);
		dest.writeString(sociatyvaluelevel);
		// A new string field must be written after sociatylevel here and read after sociatylevel
		// in createFromParcel.
		dest.writeString(sociatylevel);
	}

	@Override
	public int describeContents() {
		// Zero declares that there are no file descriptors among the parcelled values.
		return 0;
	}

	/**
	 * Android looks this field up by name when unparcelling, so it has to stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<AGInfoRsEntity> CREATOR = new Creator<AGInfoRsEntity>() {
		@Override
		public AGInfoRsEntity createFromParcel(Parcel in) {
			AGInfoRsEntity entity = new AGInfoRsEntity();
			entity.agname = in.readString();
			entity.createtime = in.readString();
			entity.aguserid = in.readString();
			entity.aguserlevel = in.readString();
			entity.agusername = in.readString();
			entity.ranking = in.readString();
			entity.agnotice = in.readString();
			entity.updatetime = in.readString();
			entity.aglevel = in.readString();
			entity.agshortname = in.readString();
			entity.aglevelname = in.readString();
			entity.agvalue = in.readString();
			entity.agofficercount = in.readString();
			entity.agmembercount = in.readString();
			entity.mypositontype = in.readString();
			entity.agtype = in.readString();
			entity.agheadiconurl = in.readString();
			entity.agtotalvalue = in.readString();
			entity.occroomcount = in.readString();
			entity.agviceuserid = in.readString();
			entity.agratio = in.readString();	
			entity.agupneed = in.readString();
			entity.agshinelevel = in.readString();
			entity.agbhiconurl = in.readString();
			entity.aguid_type = in.readString();
			entity.aguid_des = in.readString();
			entity.glevelurl = in.readString();	
			entity.leveltype = in.readString();
			entity.sociatyshortname = in.readString();
			entity.sociatyvaluelevel = in.readString();	
			entity.sociatylevel = in.readString();
			return entity;
		}

		@Override
		public AGInfoRsEntity[] newArray(int size) {
			return new AGInfoRsEntity[size];
		}
	};
}
