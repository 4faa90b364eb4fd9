/*
 * Holds a record-list reply and moves it through an Android Parcel: writeToParcel writes result,
 * msg, then the entity list, and CREATOR reads them back in that same order into a fresh instance
 * built with the empty constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response for the record list. result, msg and list cross a Parcel.
 */
public class ThisJRecordListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<ThisJRecordListRsEntity> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so a null list stays null after the round trip.
        dest.writeTypedList(this.list);
    }

    public ThisJRecordListRs() {
    }

    public static final Parcelable.Creator<ThisJRecordListRs> CREATOR = new Parcelable.Creator<ThisJRecordListRs>() {
        @Override
        public ThisJRecordListRs createFromParcel(Parcel source) {
            ThisJRecordListRs thisJRecordListRs = new ThisJRecordListRs();
            thisJRecordListRs.result = source.readString();
            thisJRecordListRs.msg = source.readString();
            thisJRecordListRs.list = source.createTypedArrayList(ThisJRecordListRsEntity.CREATOR);
            return thisJRecordListRs;
        }

        @Override
        public ThisJRecordListRs[] newArray(int size) {
            return new ThisJRecordListRs[size];
        }
    };
}
