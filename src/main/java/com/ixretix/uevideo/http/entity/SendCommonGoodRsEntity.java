/*
 * Holds the per-gift details of an ordinary gift reply as strings and parcels them. writeToParcel
 * writes the nine fields in declaration order, and CREATOR reads them back in the same order into
 * a new instance.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendCommonGoodRsEntity implements Parcelable {
	
	public String value;
	public String userid;
	public String talentlevel;
	public String richeslevel;
	public String msg;
	public String time;
	public String productid;
	public String count;
	public String totalvalue;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeString(userid);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(msg);
		dest.writeString(time);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(totalvalue);
	}
	public static final Creator<SendCommonGoodRsEntity> CREATOR = new Creator<SendCommonGoodRsEntity>() {
		@Override
		public SendCommonGoodRsEntity[] newArray(int size) {
			return new SendCommonGoodRsEntity[size];
		}
		@Override
		public SendCommonGoodRsEntity createFromParcel(Parcel source) {
			// Each readString must line up with its matching writeString. For example, if a field
			// were written before count in writeToParcel only, count's value would land in
			// totalvalue.
			SendCommonGoodRsEntity rsE = new SendCommonGoodRsEntity();
			rsE.value = source.readString();
			rsE.userid = source.readString();
			rsE.talentlevel = source.readString();
			rsE.richeslevel = source.readString();
			rsE.msg = source.readString();
			rsE.time = source.readString();
			rsE.productid = source.readString();
			rsE.count = source.readString();
			rsE.totalvalue = source.readString();
			return rsE;
		}
	};
}
