/*
 * Result and message reply that extends BaseEntity and travels through a Parcel as two strings.
 * createFromParcel reads them back in the order writeToParcel writes them. Only these two fields
 * are parcelled, not anything inherited from BaseEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**删除动态
 */
public class DelMyDynamicRs extends BaseEntity implements Parcelable{
	public String result;
	public String msg;
	public static final Parcelable.Creator<DelMyDynamicRs> CREATOR = new Creator<DelMyDynamicRs>(){
		@Override
		public DelMyDynamicRs createFromParcel(Parcel source) {
			DelMyDynamicRs delMyDynamicRs = new DelMyDynamicRs();
			delMyDynamicRs.result = source.readString();
			delMyDynamicRs.msg = source.readString();
			return delMyDynamicRs;
		}
		@Override
		public DelMyDynamicRs[] newArray(int size) {
			return new DelMyDynamicRs[size];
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
