/*
 * Holds one goods entry of the list in GetIDSoonListRs as five strings and carries it across a
 * Parcel. writeToParcel and createFromParcel walk the fields in one fixed order, sku, goodspic,
 * goodsname, pcount, time, so a field added or moved must change on both sides alike.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDSoonEntity implements Parcelable {
	
	public String sku;
	public String goodspic;
	public String goodsname;
	public String pcount;
	public String time;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sku);
		dest.writeString(goodspic);
		dest.writeString(goodsname);
		dest.writeString(pcount);
		dest.writeString(time);
	}

	public static final Parcelable.Creator<GetIDSoonEntity> CREATOR = new Parcelable.Creator<GetIDSoonEntity>() {
		public GetIDSoonEntity createFromParcel(Parcel in) {
			GetIDSoonEntity p = new GetIDSoonEntity();
			p.sku = in.readString();
			p.goodspic = in.readString();
			p.goodsname = in.readString();
			p.pcount = in.readString();
			p.time = in.readString();
			return p;
		}

		public GetIDSoonEntity[] newArray(int size) {
			return new GetIDSoonEntity[size];
		}
	};
	
}
