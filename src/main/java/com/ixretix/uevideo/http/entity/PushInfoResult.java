/*
 * Top-level push-info reply, holding result, message, the PushInfoEntity key and several typed
 * lists. Through Parcelable, writeToParcel writes result and then msg, and the protected
 * constructor reads them back in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushInfoResult implements Parcelable {
	
	public String result;
	public PushInfoEntity key;
	public String msg;
	/**
	 * This r_auth is a String, separate from the r_auth of type UserLimitEntity inside
	 * PushInfoEntity.
	 */
	public String r_auth;

	public ArrayList<RedInfoEntity> redlist;
	public ArrayList<MsgbgeffectEntity> msgbgeffectlist;
	//背包和系统升级添加
	public ArrayList<FunctionItem> addlist;

	/**
	 * grlist, redlist, msgbgeffectlist and addlist share element types with lists of the same
	 * names in PushInfoEntity but are distinct fields.
	 */
	public ArrayList<RoomGiftRankEntity> grlist;
	public ArrayList<GuideListEntity> guidelist;

	protected PushInfoResult(Parcel source) {
		result = source.readString();
		msg = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
	
	public static final Parcelable.Creator<PushInfoResult> CREATOR = new Parcelable.Creator<PushInfoResult>() {
		@Override
		public PushInfoResult createFromParcel(Parcel source) {
			return new PushInfoResult(source);
		}

		@Override
		public PushInfoResult[] newArray(int size) {
			return new PushInfoResult[size];
		}
	};
}
