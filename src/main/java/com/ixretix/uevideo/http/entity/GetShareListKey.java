/*
 * Wraps a list of share-list items so the whole list can cross a Parcel as one object, using
 * GetShareListEntity.CREATOR for each element.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetShareListKey implements Parcelable {

    public ArrayList<GetShareListEntity> list;


    protected GetShareListKey(Parcel in) {
        // A null list is written by writeTypedList as a negative length, and createTypedArrayList
        // then returns null rather than an empty list.
        list = in.createTypedArrayList(GetShareListEntity.CREATOR);
    }

    public static final Creator<GetShareListKey> CREATOR = new Creator<GetShareListKey>() {
        @Override
        public GetShareListKey createFromParcel(Parcel in) {
            return new GetShareListKey(in);
        }

        @Override
        public GetShareListKey[] newArray(int size) {
            return new GetShareListKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}
