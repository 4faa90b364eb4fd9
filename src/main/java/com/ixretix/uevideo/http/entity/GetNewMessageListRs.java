/*
 * Holds result and msg strings and a list of MessageEntityRs, and copies them through a Parcel.
 * Each element goes through MessageEntityRs's own writeToParcel and CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg and list are parcelled.
 */
public class GetNewMessageListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<MessageEntityRs> list;

    public static final Creator<GetNewMessageListRs> CREATOR = new Creator<GetNewMessageListRs>(){

        @Override
        public GetNewMessageListRs createFromParcel(Parcel p) {
            // Reads must follow the write order: result, msg, then list.
            GetNewMessageListRs s = new GetNewMessageListRs();
            s.result = p.readString();
            s.msg = p.readString();
            // A null list comes back as null and an empty one as an empty ArrayList, since
            // createTypedArrayList reads the size that writeTypedList wrote.
            s.list = p.createTypedArrayList(MessageEntityRs.CREATOR);
            return s;
        }

        @Override
        public GetNewMessageListRs[] newArray(int size) {
            return new GetNewMessageListRs[size];
        }};

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
    }

}
