/*
 * Parcelable login reply whose nested ThirdPartyLoginRsEntity travels through writeParcelable and
 * readParcelable, so the parcel holds the entity's class name before its fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录返回信息
 */
public class ThirdPartyLoginRs implements Parcelable {
	/**
	 * 结果
	 */
	public String result;
	/**
	 * 错误信息
	 */
	public String msg;
	/**
	 * 结果入口
	 */
	public ThirdPartyLoginRsEntity key;

	/**
	 * result, msg and key are parcelled.
	 */
	public static final Creator<ThirdPartyLoginRs> CREATOR = new Creator<ThirdPartyLoginRs>() {
		@Override
		public ThirdPartyLoginRs createFromParcel(Parcel source) {
			ThirdPartyLoginRs status = new ThirdPartyLoginRs();
			status.result = source.readString();
			status.msg = source.readString();
			// The entity's class loader lets readParcelable resolve the class name written by
			// writeParcelable; a null key comes back as null.
			status.key = source.readParcelable(ThirdPartyLoginRsEntity.class.getClassLoader());
			return status;
		}

		@Override
		public ThirdPartyLoginRs[] newArray(int size) {
			return new ThirdPartyLoginRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is result, msg, then key, matching createFromParcel.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);

	}
}
