/*
 * Holds result and msg strings and a list of GetMyCarListRsEntity, and lets Android copy them
 * through a Parcel. Each element is written by GetMyCarListRsEntity's own writeToParcel and read
 * back by its CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg and list travel through a Parcel.
 */
public class GetMyCarListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<GetMyCarListRsEntity> list;

    public static final Creator<GetMyCarListRs> CREATOR = new Creator<GetMyCarListRs>(){

        @Override
        public GetMyCarListRs createFromParcel(Parcel p) {
            // The read order must match writeToParcel: result, msg, then list.
            GetMyCarListRs s = new GetMyCarListRs();
            s.result = p.readString();
            s.msg = p.readString();
            // A null list was written as a length of -1 and comes back as null, and an empty list
            // comes back empty.
            s.list = p.createTypedArrayList(GetMyCarListRsEntity.CREATOR);
            return s;
        }

        @Override
        public GetMyCarListRs[] newArray(int size) {
            return new GetMyCarListRs[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
    }
}
