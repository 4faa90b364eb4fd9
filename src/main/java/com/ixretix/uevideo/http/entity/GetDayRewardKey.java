/*
 * Holds five strings and copies them through an Android Parcel, with createFromParcel reading them
 * back in exactly the order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDayRewardKey implements Parcelable{
	
	public String type;
	public String d_title;
	public String d_content; 
	public String dialog_des;
	public String des;
	
	
	
	public static final Creator<GetDayRewardKey> CREATOR = new Creator<GetDayRewardKey>(){
		@Override
		public GetDayRewardKey createFromParcel(Parcel source) {
			GetDayRewardKey info = new GetDayRewardKey();
			// A Parcel stores no field names, only positions, so these reads must follow the
			// writes below line for line. Swapping two lines would put each value into the other
			// field without any error.
			info.type = source.readString();
			info.d_title = source.readString();
			info.d_content = source.readString();
			info.dialog_des = source.readString();
			info.des = source.readString();
			return info;
		}

		@Override
		public GetDayRewardKey[] newArray(int size) {
			return new GetDayRewardKey[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
		dest.writeString(this.d_title);
		dest.writeString(this.d_content);
		dest.writeString(this.dialog_des);
		dest.writeString(this.des);
	}


}
