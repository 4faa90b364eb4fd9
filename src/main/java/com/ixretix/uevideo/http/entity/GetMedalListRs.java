/*
 * Carries result, msg and a list of GetMedalListRsEntity across a Parcel, with the strings first
 * and the list last, in the same order on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMedalListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetMedalListRsEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeList(list);
    }

    public static final Parcelable.Creator<GetMedalListRs> CREATOR = new Parcelable.Creator<GetMedalListRs>() {
        public GetMedalListRs createFromParcel(Parcel in) {
            GetMedalListRs p = new GetMedalListRs();
            p.result = in.readString();
            p.msg = in.readString();
            // readArrayList needs the GetMedalListRsEntity class loader to rebuild the elements
            // that writeList tagged with their class name; a list written as null comes back null.
            p.list = in.readArrayList(GetMedalListRsEntity.class.getClassLoader());
            return p;
        }

        public GetMedalListRs[] newArray(int size) {
            return new GetMedalListRs[size];
        }
    };

}
