/*
 * Holds the hall activity list response, result, msg and a list of GetHallActivityListEntity, and
 * moves it through a Parcel with the two strings first and the list last.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetHallActivityListRs implements Parcelable {

    public String result;

    public String msg;

    public ArrayList<GetHallActivityListEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetHallActivityListRs> CREATOR = new Creator<GetHallActivityListRs>() {
        @Override
        public GetHallActivityListRs createFromParcel(Parcel source) {
            GetHallActivityListRs entity = new GetHallActivityListRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            // readArrayList needs the entity's class loader to rebuild elements stored by
            // writeList, and yields null if the list written was null.
            entity.list = source.readArrayList(GetHallActivityListEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public GetHallActivityListRs[] newArray(int size) {
            return new GetHallActivityListRs[size];
        }
    };
}
