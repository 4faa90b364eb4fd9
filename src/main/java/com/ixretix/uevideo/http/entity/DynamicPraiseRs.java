package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a praise; key.type "1" means the praise was taken back.
 */
public class DynamicPraiseRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public DynamicPraiseEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only result and msg are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<DynamicPraiseRs> CREATOR = new Creator<DynamicPraiseRs>() {
		@Override
		public DynamicPraiseRs createFromParcel(Parcel source) {
			DynamicPraiseRs rs = new DynamicPraiseRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public DynamicPraiseRs[] newArray(int size) {
			return new DynamicPraiseRs[size];
		}
	};
}
