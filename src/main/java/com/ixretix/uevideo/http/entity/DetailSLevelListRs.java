/*
 * Response with a result, a message and the rows in field s. Only result and msg are written to
 * and read from a Parcel, in the same order on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**明细列表
 */
public class DetailSLevelListRs implements Parcelable{

	public String result;
	public String msg;
	public ArrayList<DetailSLevelListEntity> s;
	
	public static final Parcelable.Creator<DetailSLevelListRs> CREATOR = new Creator<DetailSLevelListRs>(){
		@Override
		public DetailSLevelListRs createFromParcel(Parcel source) {
			DetailSLevelListRs detailSLevelListRs = new DetailSLevelListRs();
			detailSLevelListRs.result = source.readString();
			detailSLevelListRs.msg = source.readString();
			// s is not read here, so it stays null after unparcelling.
			return detailSLevelListRs;
		}
		@Override
		public DetailSLevelListRs[] newArray(int size) {
			return new DetailSLevelListRs[size];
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
