/*
 * Holds one effect configuration of four strings and moves it across parcels in the order level,
 * color, alpha, effecturl.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 特效配置实体
 * 
 */
public class MsgbgeffectEntity implements Parcelable {
	public String level;
	public String color;
	/**
	 * alpha, like level and color, is kept as text; this class never parses it.
	 */
	public String alpha;
	public String effecturl;

	public static final Creator<MsgbgeffectEntity> CREATOR = new Creator<MsgbgeffectEntity>() {

		@Override
		public MsgbgeffectEntity createFromParcel(Parcel source) {
			MsgbgeffectEntity mEffectEntity = new MsgbgeffectEntity();
			// Reads must follow the order of writeToParcel, or values land in the wrong fields.
			mEffectEntity.level = source.readString();
			mEffectEntity.color = source.readString();
			mEffectEntity.alpha = source.readString();
			mEffectEntity.effecturl = source.readString();
			return mEffectEntity;
		}

		@Override
		public MsgbgeffectEntity[] newArray(int size) {
			return new MsgbgeffectEntity[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(level);
		dest.writeString(color);
		dest.writeString(alpha);
		dest.writeString(effecturl);
	}
}
