/*
 * Result holder for the fans-devote list, with result, msg, type and a list of FansDevoteEntity,
 * made Parcelable so it can be put into a Bundle or Intent.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FansDevoteListResult implements Parcelable {
    public String result;
    public String msg;
    public String type;
    public ArrayList<FansDevoteEntity> list;

    /**
     * Reads the three strings in the order writeToParcel writes them. list is not in the parcel,
     * so it is null on an instance rebuilt here.
     */
    protected FansDevoteListResult(Parcel in) {
        result = in.readString();
        msg = in.readString();
        type = in.readString();
    }

    /**
     * Android looks this public static field up by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<FansDevoteListResult> CREATOR = new Creator<FansDevoteListResult>() {
        @Override
        public FansDevoteListResult createFromParcel(Parcel in) {
            return new FansDevoteListResult(in);
        }

        @Override
        public FansDevoteListResult[] newArray(int size) {
            return new FansDevoteListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(type);
    }
}
