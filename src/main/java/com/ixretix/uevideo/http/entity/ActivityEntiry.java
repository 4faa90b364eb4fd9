/*
 * Parcelable pair of an image url and a link url, rebuilt through its Parcel constructor;
 * activityimage is always written and read first.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityEntiry implements Parcelable{
	public String activityimage;//image format="png|jpg" not_null="true" desc="活动图片url"
	public String activityurl;//image format="String" not_null="true" desc="点击进入的url"
	/**
	 * The only declared constructor takes a Parcel, so there is no no-argument constructor;
	 * outside this package and subclasses, instances come from CREATOR.
	 */
	protected ActivityEntiry(Parcel in) {
		activityimage = in.readString();
		activityurl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(activityimage);
		dest.writeString(activityurl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ActivityEntiry> CREATOR = new Creator<ActivityEntiry>() {
		@Override
		public ActivityEntiry createFromParcel(Parcel in) {
			return new ActivityEntiry(in);
		}

		@Override
		public ActivityEntiry[] newArray(int size) {
			return new ActivityEntiry[size];
		}
	};
}
