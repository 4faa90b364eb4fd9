/*
 * Holds the details returned for a sent balloon, all as strings, and flattens them into a Parcel.
 * writeToParcel writes the eight fields in a fixed order and CREATOR reads them back in that same
 * order, so a new field must go at the same position in both.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendBalloonRsEntity implements Parcelable{
	public String experiencelevel; // 经验等级
	public String userpopular; // 人气
	public String time; // 气球时长
	public String type; // 气球类型
	public String des; // 描述内容
	public String count;// 数量
	
	public String d_blevel;
	public String d_des;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(experiencelevel);
		dest.writeString(userpopular);
		dest.writeString(time);
		dest.writeString(type);
		dest.writeString(des);
		dest.writeString(count);
		dest.writeString(d_blevel);
		dest.writeString(d_des);
	}
	public static final Creator<SendBalloonRsEntity> CREATOR = new Creator<SendBalloonRsEntity>() {
		@Override
		public SendBalloonRsEntity[] newArray(int size) {
			return new SendBalloonRsEntity[size];
		}
		@Override
		public SendBalloonRsEntity createFromParcel(Parcel source) {
			SendBalloonRsEntity rsE = new SendBalloonRsEntity();
			rsE.experiencelevel = source.readString();
			rsE.userpopular = source.readString();
			rsE.time = source.readString();
			rsE.type = source.readString();
			rsE.des = source.readString();
			rsE.count = source.readString();
			// The last two reads must stay after count to match writeToParcel. A mismatch would
			// shift every later value into the wrong field.
			rsE.d_blevel = source.readString();
			rsE.d_des = source.readString();
			return rsE;
		}
	};
}
