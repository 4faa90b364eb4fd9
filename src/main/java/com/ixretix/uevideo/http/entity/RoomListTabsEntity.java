/*
 * Holds one room-list tab (numeric id, name, type, usertype) and round-trips it through an Android
 * Parcel. writeToParcel puts the int first and then three strings, and CREATOR must read them in
 * the same order and with the same types.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomListTabsEntity implements Parcelable {

    /**
     * _id : 1
     * tname : 推荐
     * type : xyj20160127
     */

    public int _id;
    public String tname;
    public String type;
    public String usertype;
    public static final Creator<RoomListTabsEntity> CREATOR = new Creator<RoomListTabsEntity>() {
        @Override
        public RoomListTabsEntity createFromParcel(Parcel source) {
            RoomListTabsEntity object = new RoomListTabsEntity();
            // readInt must match the writeInt at the head of writeToParcel; an int cannot be null,
            // so an unset id arrives as 0.
            object._id = source.readInt();
            object.tname = source.readString();
            object.type = source.readString();
            object.usertype = source.readString();
            return object;
        }

        @Override
        public RoomListTabsEntity[] newArray(int size) {
            return new RoomListTabsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(tname);
        dest.writeString(type);
        dest.writeString(usertype);
    }
}
