/*
 * Parcels a response holding result, msg and a list of InitRoomBcastRsEntity items; the list is
 * written as a typed list and rebuilt with the entity's CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InitRoomBcastRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<InitRoomBcastRsEntity> list;

    public static final Creator<InitRoomBcastRs> CREATOR = new Creator<InitRoomBcastRs>() {
        @Override
        public InitRoomBcastRs createFromParcel(Parcel in) {
            InitRoomBcastRs item = new InitRoomBcastRs();
            item.result = in.readString();
            item.msg = in.readString();
            // createTypedArrayList reads the length that writeTypedList wrote and builds each item
            // with CREATOR; a list written as null reads back as null, and an empty one as empty.
            item.list = in.createTypedArrayList(InitRoomBcastRsEntity.CREATOR);
            return item;
        }

        @Override
        public InitRoomBcastRs[] newArray(int size) {
            return new InitRoomBcastRs[size];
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
        dest.writeTypedList(list);
    }
}
