/*
 * Parcelable record of four strings, userid, userpass, roomid and isreg, written and read in that
 * order; ThirdPartyLoginRs nests it as its key.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginRsEntity implements Parcelable {
	/**
	 * 聊天室登录返回用户 ID
	 */
	public String userid;// 聊天室登录返回用户 ID
	/**
	 * 聊天室登录返回用户密码
	 */
	public String userpass;// 聊天室登录返回用户 密码
	/**
	 * 聊天室登录返回房间号
	 */
	public String roomid;
	/**
	 * 新账号是否注册过
	 */
	public String isreg;

	public static final Parcelable.Creator<ThirdPartyLoginRsEntity> CREATOR = new Parcelable.Creator<ThirdPartyLoginRsEntity>() {
		public ThirdPartyLoginRsEntity createFromParcel(Parcel source) {
			// Uses the implicit constructor and restores the four strings in write order; any
			// string written as null is restored as null.
			ThirdPartyLoginRsEntity entity = new ThirdPartyLoginRsEntity();
			entity.userid = source.readString();
			entity.userpass = source.readString();
			entity.roomid = source.readString();
			entity.isreg = source.readString();

			return entity;
		}

		public ThirdPartyLoginRsEntity[] newArray(int size) {
			return new ThirdPartyLoginRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel field for field, because the Parcel keeps no
		// names.
		dest.writeString(userid);
		dest.writeString(userpass);
		dest.writeString(roomid);
		dest.writeString(isreg);
	}
}
