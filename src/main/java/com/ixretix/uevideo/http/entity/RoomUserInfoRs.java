/*
 * Wraps a reply's result code, message and a nested RoomUserInfoRsEntity so the whole reply can
 * travel inside an Android Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable response; result, msg and key are written and read.
 */
public class RoomUserInfoRs implements Parcelable {

    public String result;
    public RoomUserInfoRsEntity key;
    public String msg;

    public static final Creator<RoomUserInfoRs> CREATOR = new Creator<RoomUserInfoRs>() {
        @Override
        public RoomUserInfoRs createFromParcel(Parcel source) {
            RoomUserInfoRs object = new RoomUserInfoRs();
            object.result = source.readString();
            object.msg = source.readString();
            // key is read last to match writeToParcel, where it follows msg; which of its own
            // fields survive depends on RoomUserInfoRsEntity's parcelling.
            object.key = source.readParcelable(RoomUserInfoRsEntity.class.getClassLoader());
            return object;
        }

        @Override
        public RoomUserInfoRs[] newArray(int size) {
            return new RoomUserInfoRs[size];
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
        // writeParcelable stores the nested class name so that readParcelable can recreate it with
        // the given class loader; a null key is written as a null marker.
        dest.writeParcelable(key, flags);
    }
}
