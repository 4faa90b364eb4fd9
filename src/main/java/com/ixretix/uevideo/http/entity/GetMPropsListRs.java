/*
 * Carries result, msg and a list of GetMPropsListRsEntity across a Parcel, in that order on both
 * sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMPropsListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetMPropsListRsEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeList writes each element with a type tag and class name, which is why readArrayList
        // is given the GetMPropsListRsEntity class loader; a null list round-trips as null.
        dest.writeList(list);
    }

    public static final Parcelable.Creator<GetMPropsListRs> CREATOR = new Parcelable.Creator<GetMPropsListRs>() {
        public GetMPropsListRs createFromParcel(Parcel in) {
            GetMPropsListRs p = new GetMPropsListRs();
            p.result = in.readString();
            p.msg = in.readString();
            p.list = in.readArrayList(GetMPropsListRsEntity.class.getClassLoader());
            return p;
        }

        public GetMPropsListRs[] newArray(int size) {
            return new GetMPropsListRs[size];
        }
    };

}
