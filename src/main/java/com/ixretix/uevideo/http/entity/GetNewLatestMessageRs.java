package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only result and msg survive parcelling; the four MessageEntityRs fields come back null.
 */
public class GetNewLatestMessageRs implements Parcelable {
    public String result;
    public String msg;
    public MessageEntityRs skey;
    public MessageEntityRs dkey;
    public MessageEntityRs agkey;
    public MessageEntityRs pkey;

    public static final Creator<GetNewLatestMessageRs> CREATOR = new Creator<GetNewLatestMessageRs>(){

        @Override
        public GetNewLatestMessageRs createFromParcel(Parcel p) {
            // Reads must stay in the same order as writeToParcel.
            GetNewLatestMessageRs s = new GetNewLatestMessageRs();
            s.result = p.readString();
            s.msg = p.readString();
            return s;
        }

        @Override
        public GetNewLatestMessageRs[] newArray(int size) {
            return new GetNewLatestMessageRs[size];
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
