/*
 * Parcelable set of seven string fields (type, w, wtype, time, alpha, x and y), all kept as text
 * and copied through the parcel in a fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimTrailEntity implements Parcelable {

	public static final Parcelable.Creator<AnimTrailEntity> CREATOR

	= new Parcelable.Creator<AnimTrailEntity>() {

		public AnimTrailEntity createFromParcel(Parcel in) {

			AnimTrailEntity t = new AnimTrailEntity();

			// Same order as writeToParcel. Because every field is a String, a misordered read
			// would not fail; it would silently mix values, for example putting x into y.
			t.type = in.readString();
			t.w = in.readString();
			t.wtype = in.readString();
			t.time = in.readString();
			t.alpha = in.readString();
			t.x = in.readString();
			t.y = in.readString();

			return t;
		}

		public AnimTrailEntity[] newArray(int size) {

			return new AnimTrailEntity[size];

		}

	};

	public String type;
	public String w;
	public String wtype;
	public String time;
	public String alpha;
	public String x;
	public String y;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(w);
		dest.writeString(wtype);
		dest.writeString(time);
		dest.writeString(alpha);
		dest.writeString(x);
		dest.writeString(y);
	}

}
