/*
 * Response with a result, a message and a list of DetailListEntity rows. Only result and msg go
 * through the Parcel, in matching order on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**明细列表
 */
public class DetailListRs implements Parcelable{

	public String result;
	public String msg;
	public ArrayList<DetailListEntity> list;
	
	public static final Parcelable.Creator<DetailListRs> CREATOR = new Creator<DetailListRs>(){
		@Override
		public DetailListRs createFromParcel(Parcel source) {
			DetailListRs detailListRs = new DetailListRs();
			detailListRs.result = source.readString();
			detailListRs.msg = source.readString();
			// list is not read from the parcel, so an unparcelled object keeps it null.
			return detailListRs;
		}
		@Override
		public DetailListRs[] newArray(int size) {
			return new DetailListRs[size];
		}	
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}	
}
