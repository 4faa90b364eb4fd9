/*
 * Carries a details response, made of status strings, a list of GetDynamicCEntity and two nested
 * Parcelable objects, through a Parcel. Nested objects go through writeParcelable or
 * readParcelable, and the list goes through the typed-list calls. The read order in CREATOR must
 * match the write order exactly.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Details response. result, msg, clist, authkey and key are written to a Parcel, in that order.
 */
public class GetdydetailsRs implements Parcelable {
	public String result;
    public String msg;
    public GetDynamicAuthEntity authkey;
    public GetDynamicBaseEntity key;
    public ArrayList<GetDynamicCEntity> clist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel, so GetDynamicCEntity must keep its own read and write in step.
        dest.writeTypedList(this.clist);
        // writeParcelable records the object's class name before its content, which lets
        // readParcelable rebuild the right type. A null value is written as a null marker.
        dest.writeParcelable(this.authkey, flags);
        dest.writeParcelable(this.key, flags);
    }

    public static final Parcelable.Creator<GetdydetailsRs> CREATOR = new Parcelable.Creator<GetdydetailsRs>() {
        @Override
        public GetdydetailsRs createFromParcel(Parcel source) {
            GetdydetailsRs rs = new GetdydetailsRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // readTypedList fills an existing list, so clist is created first. After unparcelling,
            // clist is never null.
            rs.clist = new ArrayList<GetDynamicCEntity>();
            source.readTypedList(rs.clist, GetDynamicCEntity.CREATOR);
            // The class loader is passed so the class name stored by writeParcelable can be
            // resolved. A null marker reads back as null.
            rs.authkey = source.readParcelable(GetDynamicAuthEntity.class.getClassLoader());
            rs.key = source.readParcelable(GetDynamicBaseEntity.class.getClassLoader());
            return rs;
        }

        @Override
        public GetdydetailsRs[] newArray(int size) {
            return new GetdydetailsRs[size];
        }
    };
}
