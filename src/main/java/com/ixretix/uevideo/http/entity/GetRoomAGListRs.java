package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Group list response. Only result and msg cross a Parcel; key and list are null afterwards.
 */
public class GetRoomAGListRs implements Parcelable {

    public String                           result;
    public String                           msg;
    public UserInfoRsEntity                 key;
    public ArrayList<GetRoomAGListEntity>   list;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Keep the write order aligned with createFromParcel.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    public static final Parcelable.Creator<GetRoomAGListRs> CREATOR = new Parcelable.Creator<GetRoomAGListRs>() {
        @Override public GetRoomAGListRs createFromParcel(Parcel source) {
            GetRoomAGListRs rs = new GetRoomAGListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override public GetRoomAGListRs[] newArray(int size) {
            return new GetRoomAGListRs[size];
        }
    };
}
