/*
 * Parcelable list member extending UserInfoRsEntity. Its parcel form is userid, headiconurl and
 * username, written and read in that fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description:购买坐骑的成员队列bean
 */
@SuppressWarnings("serial")
public class BuyCarMenmber extends UserInfoRsEntity implements Parcelable {

	public String userid; // 成员的id
	public String headiconurl; // 头像
	public String username; // 昵称

	/**
	 * The only constructor takes a Parcel, so instances come from CREATOR or a subclass. Its reads
	 * follow writeToParcel's order exactly.
	 */
	protected BuyCarMenmber(Parcel in) {
		userid = in.readString();
		headiconurl = in.readString();
		username = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(headiconurl);
		dest.writeString(username);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BuyCarMenmber> CREATOR = new Creator<BuyCarMenmber>() {
		@Override
		public BuyCarMenmber createFromParcel(Parcel in) {
			return new BuyCarMenmber(in);
		}

		@Override
		public BuyCarMenmber[] newArray(int size) {
			return new BuyCarMenmber[size];
		}
	};
}
