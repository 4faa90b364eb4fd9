/*
 * Carries the reply to a typed gift send through a Parcel: balance, levels, counts, animation and
 * description strings, plus three lists of SendGiftByTypeRsEntity items. writeToParcel writes the
 * strings in its own order, which differs from declaration order, and then the three lists.
 * CREATOR reads them back in exactly that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SendGiftByTypeRs extends BaseEntity implements Parcelable{
	
	public String sgifttype;
	public String result; 
	public String userid;
	public String value;
	public String myDou; // 剩余豆
	public String talentlevel; // 魅力等级
	public String richeslevel; // 豪点等级
	public String time; // 礼物持续时间
	public String productid; // 礼物id
	public String count; // 数量
	public String totalvalue; // 消费豆
	public String ptype;
	public String tcount;
	public String getintegral; // 获取积分
	public String d_clevel;
	public String isdefineanim;
	public String des; // 描述
	public String dexittime;
	public String dtime; // 持续时间
	public String rewarddes; // 描述
	public String animkey;
	public String comboCount;// 连击
	public String issanim; // 是否有动画
	public ArrayList<SendGiftByTypeRsEntity> list;
	public ArrayList<SendGiftByTypeRsEntity> lists;
	public ArrayList<SendGiftByTypeRsEntity> plists;
	public String gid;
	public String msg;
	public String issbcast;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order begins with result, msg, then userid rather than following declaration
		// order. sgifttype comes after ptype and issbcast after tcount, and CREATOR must mirror
		// this.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(userid);
		dest.writeString(value);
		dest.writeString(myDou);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(time);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(totalvalue);
		dest.writeString(ptype);
		dest.writeString(sgifttype);
		dest.writeString(tcount);
		dest.writeString(issbcast);
		dest.writeString(getintegral);
		dest.writeString(d_clevel);
		dest.writeString(isdefineanim);
		dest.writeString(dtime);
		dest.writeString(dexittime);
		dest.writeString(rewarddes);
		dest.writeString(des);
		dest.writeString(animkey);
		dest.writeString(issanim);
		dest.writeString(comboCount);
		// writeTypedList writes a count and then each item. A null list writes -1 and reads back
		// as null; an empty list reads back empty.
		dest.writeTypedList(list);
		dest.writeTypedList(lists);
		dest.writeTypedList(plists);
	}
	public static final Creator<SendGiftByTypeRs> CREATOR = new Creator<SendGiftByTypeRs>() {
		@Override
		public SendGiftByTypeRs[] newArray(int size) {
			return new SendGiftByTypeRs[size];
		}
		@Override
		public SendGiftByTypeRs createFromParcel(Parcel source) {
			SendGiftByTypeRs rs = new SendGiftByTypeRs();
			// Reads mirror writeToParcel one for one. Reading dtime before dexittime matches the
			// write, which is the reverse of declaration order.
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.userid =source.readString();
			rs.value = source.readString();
			rs.myDou = source.readString();
			rs.talentlevel = source.readString();
			rs.richeslevel = source.readString();
			rs.time = source.readString();
			rs.productid = source.readString();
			rs.count = source.readString();
			rs.totalvalue = source.readString();
			rs.ptype = source.readString();
			rs.sgifttype = source.readString();
			rs.tcount = source.readString();
			rs.issbcast = source.readString();
			rs.getintegral = source.readString();
			rs.d_clevel = source.readString();
			rs.isdefineanim = source.readString();
			rs.dtime = source.readString();
			rs.dexittime = source.readString();
			rs.rewarddes = source.readString();
			rs.des = source.readString();
			rs.animkey = source.readString();
			rs.issanim = source.readString();
			rs.comboCount = source.readString();
			// The three lists are read with the same CREATOR in the order list, lists, plists.
			// Swapping any two would put their contents in the wrong field without an error, since
			// all three hold the same type.
			rs.list = source.createTypedArrayList(SendGiftByTypeRsEntity.CREATOR);
			rs.lists = source.createTypedArrayList(SendGiftByTypeRsEntity.CREATOR);
			rs.plists = source.createTypedArrayList(SendGiftByTypeRsEntity.CREATOR);
			return rs;
		}
	};
}
