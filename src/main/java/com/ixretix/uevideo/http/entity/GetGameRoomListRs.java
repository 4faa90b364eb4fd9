/*
 * Carries a room list response, result, msg, des and a list of ChatroomRsEntity, and moves it
 * through a Parcel with the three strings first and the list last in both directions.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetGameRoomListRs implements Parcelable {

    public String result;

    public String msg;
    public String des;

    public ArrayList<ChatroomRsEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.des);
        dest.writeList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetGameRoomListRs> CREATOR = new Creator<GetGameRoomListRs>() {
        @Override
        public GetGameRoomListRs createFromParcel(Parcel source) {
            GetGameRoomListRs entity = new GetGameRoomListRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            entity.des = source.readString();
            // The ChatroomRsEntity class loader is needed to rebuild elements that writeList
            // stored with their class names; a null list written comes back as null.
            entity.list = source.readArrayList(ChatroomRsEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public GetGameRoomListRs[] newArray(int size) {
            return new GetGameRoomListRs[size];
        }
    };
}
