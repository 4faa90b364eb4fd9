/*
 * Holds a room-list reply. writeToParcel and CREATOR must agree field for field, because a Parcel
 * stores no names and a reordered read would put msg into result.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Room list response. result, msg and list cross a Parcel.
 */
public class GetRRoomListRs implements Parcelable {

    public String                         result;
    public String                         msg;
    public ArrayList<ChatroomRsEntity>    list;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<GetRRoomListRs> CREATOR = new Parcelable.Creator<GetRRoomListRs>() {
        @Override public GetRRoomListRs createFromParcel(Parcel source) {
            GetRRoomListRs rs = new GetRRoomListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.list = source.createTypedArrayList(ChatroomRsEntity.CREATOR);
            return rs;
        }

        @Override public GetRRoomListRs[] newArray(int size) {
            return new GetRRoomListRs[size];
        }
    };
}
