/*
 * Holds a result and message pair and carries it through an Android Parcel. writeToParcel and
 * createFromParcel must handle the two strings in the same order, with result first.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CroombyImRs implements Parcelable{

	public String result;
	public String msg;
	public static final Parcelable.Creator<CroombyImRs> CREATOR = new Creator<CroombyImRs>(){
		@Override
		public CroombyImRs createFromParcel(Parcel source) {
			CroombyImRs c = new CroombyImRs();
			c.result = source.readString();
			c.msg = source.readString();
			return c;
		}
		@Override
		public CroombyImRs[] newArray(int size) {
			return new CroombyImRs[size];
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
