/*
 * Holds a four-string result (result, msg, acount, ccount) that can be passed through a Parcel;
 * the Parcel constructor must read the strings in the same order that writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckCountRsEntity implements Parcelable {
	/** 请求结果 1-可以开始审核 0-不能审核 */
	public String result;
	/** 失败后的错误提示信息 */
	public String msg;
	/** 可审核的个数 如果为0，则无审核通过操作按钮 */
	public String acount;
	/** 已经验证过并且通过的审核的个数 */
	public String ccount;

	/**
	 * This is the only constructor, so code outside the package and its subclasses gets instances
	 * through CREATOR. Reading out of order would, for example, load msg's text into result.
	 */
	protected AGCheckCountRsEntity(Parcel in) {
		result = in.readString();
		msg = in.readString();
		acount = in.readString();
		ccount = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(acount);
		dest.writeString(ccount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckCountRsEntity> CREATOR = new Creator<AGCheckCountRsEntity>() {
		@Override
		public AGCheckCountRsEntity createFromParcel(Parcel in) {
			return new AGCheckCountRsEntity(in);
		}

		@Override
		public AGCheckCountRsEntity[] newArray(int size) {
			return new AGCheckCountRsEntity[size];
		}
	};
}
