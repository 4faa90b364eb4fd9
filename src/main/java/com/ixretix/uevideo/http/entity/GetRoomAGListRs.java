/*
 * Pairs the group rows with a single UserInfoRsEntity in key. The key goes through writeParcelable
 * together with its class name, while the rows use the typed-list format, which stores no class
 * name per item.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Group list response. result, msg, key and list cross a Parcel.
 */
public class GetRoomAGListRs implements Parcelable {

    public String                           result;
    public String                           msg;
    public UserInfoRsEntity                 key;
    public ArrayList<GetRoomAGListEntity>   list;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeParcelable(this.key, flags);
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<GetRoomAGListRs> CREATOR = new Parcelable.Creator<GetRoomAGListRs>() {
        @Override public GetRoomAGListRs createFromParcel(Parcel source) {
            GetRoomAGListRs rs = new GetRoomAGListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // readParcelable must run after both strings and before the list, matching
            // writeToParcel. The UserInfoRsEntity class loader resolves the class name stored by
            // writeParcelable, and a null key reads back as null.
            rs.key = source.readParcelable(UserInfoRsEntity.class.getClassLoader());
            rs.list = source.createTypedArrayList(GetRoomAGListEntity.CREATOR);
            return rs;
        }

        @Override public GetRoomAGListRs[] newArray(int size) {
            return new GetRoomAGListRs[size];
        }
    };
}
