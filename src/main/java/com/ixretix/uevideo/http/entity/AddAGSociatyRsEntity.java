/*
 * Parcelable result detail of the guild request: type, otype, isshow and a title and content pair,
 * all strings, parceled in declaration order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddAGSociatyRsEntity implements Parcelable{
	public String type;// 0.排队审核1.公告
	public String otype;// 0.提醒2.系统
	public String isshow;// 0.不显示 1.显示
	public String d_title;// 审核失败原因
	public String d_content;// 审核失败内容

	/**
	 * Reads the five strings in the same order writeToParcel writes them. This is the only
	 * constructor, so outside the package and subclasses CREATOR is the way to build one.
	 */
	protected AddAGSociatyRsEntity(Parcel in) {
		type = in.readString();
		otype = in.readString();
		isshow = in.readString();
		d_title = in.readString();
		d_content = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(otype);
		dest.writeString(isshow);
		dest.writeString(d_title);
		dest.writeString(d_content);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AddAGSociatyRsEntity> CREATOR = new Creator<AddAGSociatyRsEntity>() {
		@Override
		public AddAGSociatyRsEntity createFromParcel(Parcel in) {
			return new AddAGSociatyRsEntity(in);
		}

		@Override
		public AddAGSociatyRsEntity[] newArray(int size) {
			return new AddAGSociatyRsEntity[size];
		}
	};
}
