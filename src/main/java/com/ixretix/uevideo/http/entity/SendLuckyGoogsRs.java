/*
 * Moves a lucky-gift reply through a Parcel. writeToParcel writes ten strings, from result to
 * totalvalue, and then the list of SendLuckyGoogsRsEntity prize entries, and CREATOR rebuilds a
 * new instance by reading the same sequence.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response for a lucky gift send; the parcel carries the ten string fields and list.
 */
public class SendLuckyGoogsRs implements Parcelable{
	public String result;
	public String msg;
	public String userid;
	public String value;
	public String talentlevel;
	public String richeslevel;
	public String time;
	public String productid;
	public String count;
	public String totalvalue;
	
	// 中奖相关
	public ArrayList<SendLuckyGoogsRsEntity> list;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(userid);
		dest.writeString(value);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(time);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(totalvalue);
		// writeTypedList records the item count first, with -1 for a null list, so the reader can
		// size the list or return null.
		dest.writeTypedList(list);
	}
	public static final Creator<SendLuckyGoogsRs> CREATOR = new Creator<SendLuckyGoogsRs>() {
		@Override
		public SendLuckyGoogsRs[] newArray(int size) {
			return new SendLuckyGoogsRs[size];
		}
		@Override
		public SendLuckyGoogsRs createFromParcel(Parcel source) {
			SendLuckyGoogsRs rs = new SendLuckyGoogsRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.userid = source.readString();
			rs.value  = source.readString();
			rs.talentlevel = source.readString();
			rs.richeslevel = source.readString();
			rs.time = source.readString();
			rs.productid = source.readString();
			rs.count = source.readString();
			rs.totalvalue  = source.readString();
			// Reads follow the write order exactly. The list must stay last because its length
			// prefix is read only after the ten strings.
			rs.list = source.createTypedArrayList(SendLuckyGoogsRsEntity.CREATOR);
			return rs;
		}
	};
}
