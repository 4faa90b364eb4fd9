/*
 * Parcelable key object of the blacklist reply, carrying one string flag through a Parcel on its
 * own.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息-黑名单 返回的 数据
 */

public class AddChatBlackKey implements Parcelable {
	public String isattention;// 0是没有，1是有'

	/**
	 * Only constructor; it reads back the single string written by writeToParcel, null included.
	 */
	protected AddChatBlackKey(Parcel in) {
		isattention = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isattention);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AddChatBlackKey> CREATOR = new Creator<AddChatBlackKey>() {
		@Override
		public AddChatBlackKey createFromParcel(Parcel in) {
			return new AddChatBlackKey(in);
		}

		@Override
		public AddChatBlackKey[] newArray(int size) {
			return new AddChatBlackKey[size];
		}
	};
}
