/*
 * Carries a room's details as fourteen String fields and makes them Parcelable so an instance can
 * be passed between Android components. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order, since a Parcel stores no field names. Adding, removing or
 * moving a field means changing both in step, or every later field is read into the wrong slot.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfoEntity implements Parcelable {
    public String roomid;
    public String roomimage;
    public String roomisonline;
    public String videourl;

    public String userid;
    public String username;
    public String count;
    public String address;
    public String city;
    public String starlevel;
    public String singdes;
    public String roomdes;
    public String headurl;
    public String rmurl;

    /**
     * Writes the fields in declaration order; null Strings are written too and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomid);
        dest.writeString(roomimage);
        dest.writeString(roomisonline);
        dest.writeString(videourl);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(count);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(starlevel);
        dest.writeString(singdes);
        dest.writeString(roomdes);
        dest.writeString(headurl);
        dest.writeString(rmurl);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 用于创建对象
     */
    public static final Creator<RoomInfoEntity> CREATOR = new Creator<RoomInfoEntity>() {

        // Rebuilds an instance with the no-argument constructor, reading the Strings back in the
        // same order they were written.
        @Override
        public RoomInfoEntity createFromParcel(Parcel source) {
            RoomInfoEntity mGroup = new RoomInfoEntity();
            mGroup.roomid =source.readString();
            mGroup.roomimage =source.readString();
            mGroup.roomisonline =source.readString();
            mGroup.videourl =source.readString();
            mGroup.userid =source.readString();
            mGroup.username =source.readString();
            mGroup.count =source.readString();
            mGroup.address =source.readString();
            mGroup.city =source.readString();
            mGroup.starlevel =source.readString();
            mGroup.singdes =source.readString();
            mGroup.roomdes =source.readString();
            mGroup.headurl =source.readString();
            mGroup.rmurl =source.readString();
            return mGroup;
        }

        // Only allocates an array of the requested size, with every slot null.
        @Override
        public RoomInfoEntity[] newArray(int size) {
            return new RoomInfoEntity[size];
        }
    };
}
