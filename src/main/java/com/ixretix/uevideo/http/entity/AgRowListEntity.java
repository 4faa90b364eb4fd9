/*
 * Parcelable holder of four strings, rebuilt by CREATOR reading them back in the exact order
 * writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AgRowListEntity implements Parcelable {

	public static final Parcelable.Creator<AgRowListEntity> CREATOR

	= new Parcelable.Creator<AgRowListEntity>() {

		public AgRowListEntity createFromParcel(Parcel in) {

			AgRowListEntity t = new AgRowListEntity();

			// A Parcel stores values without names, so this read sequence must match writeToParcel
			// one for one. Swapping two lines would silently swap the values. Null strings come
			// back as null.
			t.prow = in.readString();
			t.agbaseinfo = in.readString();
			t.ismanchu = in.readString();
			t.prowdes = in.readString();

			return t;
		}

		public AgRowListEntity[] newArray(int size) {

			return new AgRowListEntity[size];

		}

	};

	public String prow;
	public String agbaseinfo;
	public String ismanchu;
	public String prowdes;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prow);
		dest.writeString(agbaseinfo);
		dest.writeString(ismanchu);
		dest.writeString(prowdes);
	}

}
