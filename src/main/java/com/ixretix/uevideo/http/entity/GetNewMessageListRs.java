package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only result and msg are parcelled; list is null after a round trip through a Parcel.
 */
public class GetNewMessageListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<MessageEntityRs> list;

    public static final Creator<GetNewMessageListRs> CREATOR = new Creator<GetNewMessageListRs>(){

        @Override
        public GetNewMessageListRs createFromParcel(Parcel p) {
            // Reads must follow the write order: result, then msg.
            GetNewMessageListRs s = new GetNewMessageListRs();
            s.result = p.readString();
            s.msg = p.readString();
            return s;
        }

        @Override
        public GetNewMessageListRs[] newArray(int size) {
            return new GetNewMessageListRs[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

}
