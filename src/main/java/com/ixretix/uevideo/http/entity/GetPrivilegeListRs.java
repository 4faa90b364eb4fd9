package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 特权
 */
public class GetPrivilegeListRs implements Parcelable {

	public String result, msg;
	public ArrayList<GetMedalListRsEntity> medallist;
	public ArrayList<GetMyCarListRsEntity> carlist;
	public ArrayList<GetPrettyCodeListRsEntity> prettycodelist;
	public ArrayList<PrivilegeGuardListEntity> guardlist;
	public ArrayList<GetMPropsListRsEntity> proplist;

	public final static Creator<GetPrivilegeListRs> CREATOR = new Creator<GetPrivilegeListRs>() {
		public GetPrivilegeListRs createFromParcel(Parcel source) {
			GetPrivilegeListRs item = new GetPrivilegeListRs();
			item.result = source.readString();
			item.msg = source.readString();
			item.medallist = source.createTypedArrayList(GetMedalListRsEntity.CREATOR);
			item.carlist = source.createTypedArrayList(GetMyCarListRsEntity.CREATOR);
			item.prettycodelist = source.createTypedArrayList(GetPrettyCodeListRsEntity.CREATOR);
			item.guardlist = source.createTypedArrayList(PrivilegeGuardListEntity.CREATOR);
			item.proplist = source.createTypedArrayList(GetMPropsListRsEntity.CREATOR);
			return item;
		}

		public GetPrivilegeListRs[] newArray(int size) {
			return new GetPrivilegeListRs[size];
		}
	};

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeTypedList(medallist);
		dest.writeTypedList(carlist);
		dest.writeTypedList(prettycodelist);
		dest.writeTypedList(guardlist);
		dest.writeTypedList(proplist);
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation.
	 * 
	 * @return a bitmask indicating the set of special object types marshaled by
	 *         the Parcelable.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
