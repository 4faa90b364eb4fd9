/*
 * Carries result, msg and a nested GetDayRewardKey through an Android Parcel, with
 * createFromParcel reading in the same order that writeToParcel writes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDayRewardRs implements Parcelable{
	public String result;
	public String msg;
	public GetDayRewardKey key;
	
	public static final Creator<GetDayRewardRs> CREATOR = new Creator<GetDayRewardRs>(){

		@Override
		public GetDayRewardRs createFromParcel(Parcel source) {
			GetDayRewardRs rs = new GetDayRewardRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			// writeParcelable stores the class name with the object, and this class loader lets
			// readParcelable resolve it. A null key is written as null and comes back as null.
			rs.key = source.readParcelable(GetDayRewardKey.class.getClassLoader());
			return rs;
		}

		@Override
		public GetDayRewardRs[] newArray(int size) {
			return new GetDayRewardRs[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeParcelable(this.key, flags);
	}
}
