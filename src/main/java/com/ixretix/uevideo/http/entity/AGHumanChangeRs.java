package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * key is not written to the Parcel and comes back as null after unparceling.
 */
public class AGHumanChangeRs implements Parcelable {
	public String result;
	public String msg;
	public AGHumanChangeRsEntity key;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGHumanChangeRs> CREATOR = new Creator<AGHumanChangeRs>() {
		@Override
		public AGHumanChangeRs createFromParcel(Parcel in) {
			AGHumanChangeRs entity = new AGHumanChangeRs();
			entity.result = in.readString();
			entity.msg = in.readString();
			return entity;
		}

		@Override
		public AGHumanChangeRs[] newArray(int size) {
			return new AGHumanChangeRs[size];
		}
	};
}
