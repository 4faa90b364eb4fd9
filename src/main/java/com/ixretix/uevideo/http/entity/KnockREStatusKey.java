/*
 * Holds ten strings that describe a red-envelope status record. The record is rebuilt from a
 * Parcel by a protected constructor, which CREATOR calls. writeToParcel and that constructor must
 * list the fields in the same order, isclick first and des last, or values land in the wrong
 * fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockREStatusKey implements Parcelable{

	public String isclick;
	public String istime;
	public String content;
	public String isfan;
	public String time;
	public String dialog_type;
	public String url;
	public String type;
	public String sign;
	public String des;

	/**
	 * This is the only constructor the class declares, so Java supplies no no-argument one and
	 * every instance is built from a Parcel.
	 */
	protected KnockREStatusKey(Parcel in) {
		isclick = in.readString();
		istime = in.readString();
		content = in.readString();
		isfan = in.readString();
		time = in.readString();
		dialog_type = in.readString();
		url = in.readString();
		type = in.readString();
		sign = in.readString();
		des = in.readString();
	}

	public static final Creator<KnockREStatusKey> CREATOR = new Creator<KnockREStatusKey>() {
		@Override
		public KnockREStatusKey createFromParcel(Parcel in) {
			return new KnockREStatusKey(in);
		}

		@Override
		public KnockREStatusKey[] newArray(int size) {
			return new KnockREStatusKey[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isclick);
		dest.writeString(istime);
		dest.writeString(content);
		dest.writeString(isfan);
		dest.writeString(time);
		dest.writeString(dialog_type);
		dest.writeString(url);
		dest.writeString(type);
		dest.writeString(sign);
		dest.writeString(des);
	}
}
