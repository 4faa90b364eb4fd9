/*
 * Parcelable result of the unfilled-positions call: a status, a message and a list of position
 * entries.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公会不满位列表
 */

public class AGUnfullRowListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<AGUnfullRowListRsEntity> list;// 职位列表

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * result, msg and list cross the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.msg);
        parcel.writeTypedList(this.list);
    }

    /**
     * Reads must follow writeToParcel's order. A list written as null, stored as length -1, is
     * returned as null rather than as an empty list.
     */
    public static final Creator<AGUnfullRowListRs> CREATOR = new Creator<AGUnfullRowListRs>() {
        @Override
        public AGUnfullRowListRs createFromParcel(Parcel parcel) {
            AGUnfullRowListRs msgRs = new AGUnfullRowListRs();
            msgRs.result = parcel.readString();
            msgRs.msg = parcel.readString();
            msgRs.list = parcel.createTypedArrayList(AGUnfullRowListRsEntity.CREATOR);
            return msgRs;
        }

        @Override
        public AGUnfullRowListRs[] newArray(int i) {
            // Slots of the new array start as null.
            return new AGUnfullRowListRs[i];
        }
    };
}
