/*
 * Parcelable reply to the blacklist request: status, message, a type and a nested AddChatBlackKey.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddChatBlackRs implements Parcelable {
	public String result; //执行结果，成功： 1 失败：0
	public String msg;//成功失败信息提示
	public AddChatBlackKey key;
	public String type;//	返回类型  1的时候才执行
	
	/**
	 * result, msg, type and key are read in the order they were written.
	 */
	protected AddChatBlackRs(Parcel in) {
		result = in.readString();
		msg = in.readString();
		type = in.readString();
		key = in.readParcelable(AddChatBlackKey.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
		// writeParcelable stores the class name before the object, which is why the constructor
		// reads it with AddChatBlackKey's class loader; a null key writes a null marker and reads
		// back as null.
		dest.writeParcelable(key, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AddChatBlackRs> CREATOR = new Creator<AddChatBlackRs>() {
		@Override
		public AddChatBlackRs createFromParcel(Parcel in) {
			return new AddChatBlackRs(in);
		}

		@Override
		public AddChatBlackRs[] newArray(int size) {
			return new AddChatBlackRs[size];
		}
	};
}
