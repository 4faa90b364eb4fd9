/*
 * Parcelable response holding result, msg and a nested CreateAGRsEntity. writeToParcel and
 * createFromParcel keep the order result, msg, key, and the key travels with its class name, so it
 * may be null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建公会返回实体
 */
public class CreateAGRs implements Parcelable{
    public String result;
    public String msg;
    public CreateAGRsEntity key;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<CreateAGRs> CREATOR=new Parcelable.Creator<CreateAGRs>()
	{

		@Override
		public CreateAGRs createFromParcel(Parcel source) {
			CreateAGRs c = new CreateAGRs();
			c.result = source.readString();
			c.msg = source.readString();
			// The CreateAGRsEntity class loader resolves the class name that writeParcelable
			// stored.
			c.key = source.readParcelable(CreateAGRsEntity.class.getClassLoader());
			return c;
		}

		@Override
		public CreateAGRs[] newArray(int size) {
			return new CreateAGRs[size];
		}
	};
}
