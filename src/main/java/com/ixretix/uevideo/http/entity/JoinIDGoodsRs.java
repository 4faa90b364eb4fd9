package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Purchase response with result, msg, type and two description strings.
 */
public class JoinIDGoodsRs implements Parcelable {
	public JoinIDGoodsRsEntity key;
	public String result;
	public String msg;
    public String type;
    public String des;
    public String dialog_des;
	/**
	 * Reads five strings and key in the same order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<JoinIDGoodsRs> CREATOR = new Parcelable.Creator<JoinIDGoodsRs>() {
		@Override
		public JoinIDGoodsRs createFromParcel(Parcel source) {
			JoinIDGoodsRs mEntity = new JoinIDGoodsRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
            mEntity.type = source.readString();
            mEntity.des = source.readString();
            mEntity.dialog_des = source.readString();
            mEntity.key = source.readParcelable(JoinIDGoodsRsEntity.class.getClassLoader());
			return mEntity;
		}

		@Override
		public JoinIDGoodsRs[] newArray(int size) {
			return new JoinIDGoodsRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result, msg, type, des, dialog_des and key. The read side must keep this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(dialog_des);
        dest.writeParcelable(key, flags);
	}
}
