/*
 * Holds one room entry of a room list and carries it across Android Parcels. The entry has 25
 * string fields plus a list of ChatroomRsKeyEntity remarks. writeToParcel writes the strings and
 * then remarklist, and CREATOR reads them back in exactly that order. Any field added, removed or
 * moved on one side must change on the other side at the same position, or every later value is
 * read from the wrong slot.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 主播房间列表
 */
public class GetOccRoomListEntity implements Parcelable {

    /**
     * 用户本身得数据
     */
    public boolean isUserData = true;
    /**
     * Left out of the parcel, like isUserData and medalmark, so an instance rebuilt by CREATOR has
     * null here and isUserData back at its default of true.
     */
    public ChatroomRsEntity mChatroomRsEntity;
    /**
     * Created non-null because createFromParcel uses readTypedList, which fills an existing list
     * rather than making a new one.
     */
    public ArrayList<ChatroomRsKeyEntity> remarklist = new ArrayList<>();

    /**
     * Every value here is a string, even where the name suggests a level, count or flag, and each
     * one takes exactly one writeString/readString slot.
     */
    public String roomid, userid, roomimage, username, usertalentlevel, count, address, groupid, agshortname, userimage,
            roomisonline, roomname, roomVedioLink, roomrole, roomheadiconurl, roomtalentlevel, roomricheslevel,
            roomtype, userwealthlever, userpopular, useralbums, useronlinetime, city, useridentity,f_roomVedioLink;

    public String medalmark;

    public GetOccRoomListEntity() {
    }


    public final static Creator<GetOccRoomListEntity> CREATOR = new Creator<GetOccRoomListEntity>() {
        public GetOccRoomListEntity createFromParcel(Parcel source) {
            // Starting from the no-arg constructor means remarklist already exists and isUserData
            // is true before any field is read.
            GetOccRoomListEntity item = new GetOccRoomListEntity();
            item.roomid = source.readString();
            item.userid = source.readString();
            item.roomimage = source.readString();
            item.username = source.readString();
            item.usertalentlevel = source.readString();
            item.count = source.readString();
            item.address = source.readString();
            item.groupid = source.readString();
            item.agshortname = source.readString();
            item.userimage = source.readString();
            item.roomisonline = source.readString();
            item.roomname = source.readString();
            item.roomVedioLink = source.readString();
            item.roomrole = source.readString();
            item.roomheadiconurl = source.readString();
            item.roomtalentlevel = source.readString();
            item.roomricheslevel = source.readString();
            item.roomtype = source.readString();
            item.userwealthlever = source.readString();
            item.userpopular = source.readString();
            item.useralbums = source.readString();
            item.useronlinetime = source.readString();
            item.city = source.readString();
            item.useridentity = source.readString();
            item.f_roomVedioLink = source.readString();
            // This is the final slot and matches writeTypedList at the end of writeToParcel, and
            // each element is rebuilt through ChatroomRsKeyEntity.CREATOR.
            source.readTypedList(item.remarklist, ChatroomRsKeyEntity.CREATOR);
            return item;
        }

        public GetOccRoomListEntity[] newArray(int size) {
            return new GetOccRoomListEntity[size];
        }
    };

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomid);
        dest.writeString(userid);
        dest.writeString(roomimage);
        dest.writeString(username);
        dest.writeString(usertalentlevel);
        dest.writeString(count);
        dest.writeString(address);
        dest.writeString(groupid);
        dest.writeString(agshortname);
        dest.writeString(userimage);
        dest.writeString(roomisonline);
        dest.writeString(roomname);
        dest.writeString(roomVedioLink);
        dest.writeString(roomrole);
        dest.writeString(roomheadiconurl);
        dest.writeString(roomtalentlevel);
        dest.writeString(roomricheslevel);
        dest.writeString(roomtype);
        dest.writeString(userwealthlever);
        dest.writeString(userpopular);
        dest.writeString(useralbums);
        dest.writeString(useronlinetime);
        dest.writeString(city);
        dest.writeString(useridentity);
        dest.writeString(f_roomVedioLink);
        // The remark list goes after all 25 strings, so the reader can take the strings by
        // position first.
        dest.writeTypedList(remarklist);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flag bits are set.
        return 0;
    }


}
