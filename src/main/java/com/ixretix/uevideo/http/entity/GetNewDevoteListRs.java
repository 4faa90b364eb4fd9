/*
 * Holds result, msg and type strings plus two lists of DevoteListRsEntity, todaylist and
 * totallist. It copies them through a Parcel using DevoteListRsEntity's CREATOR and writeToParcel
 * for each element.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg, type, todaylist and totallist are parcelled.
 */
public class GetNewDevoteListRs implements Parcelable {
    public String result;
    public String msg;
    public String type;
    public ArrayList<DevoteListRsEntity> todaylist;
    public ArrayList<DevoteListRsEntity> totallist;

    public static final Creator<GetNewDevoteListRs> CREATOR = new Creator<GetNewDevoteListRs>(){

        @Override
        public GetNewDevoteListRs createFromParcel(Parcel p) {
            // Read order result, msg, type, todaylist, totallist must match the write order.
            GetNewDevoteListRs s = new GetNewDevoteListRs();
            s.result = p.readString();
            s.msg = p.readString();
            s.type = p.readString();
            // The two lists share one element type, so swapping these reads, or the matching
            // writes, would silently exchange todaylist and totallist instead of failing.
            s.todaylist = p.createTypedArrayList(DevoteListRsEntity.CREATOR);
            // Each list is read by its own length prefix, and a null list written by
            // writeTypedList comes back as null.
            s.totallist = p.createTypedArrayList(DevoteListRsEntity.CREATOR);
            return s;
        }

        @Override
        public GetNewDevoteListRs[] newArray(int size) {
            return new GetNewDevoteListRs[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(type);
        dest.writeTypedList(todaylist);
        dest.writeTypedList(totallist);
    }
}
