package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response with one latest MessageEntityRs for each of three kinds: agkey, skey and pkey.
 */
public class GetLatestMessageRs implements Parcelable {
    public String result;
    public String msg;

    public MessageEntityRs agkey;
    public MessageEntityRs skey;
    public MessageEntityRs pkey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

    public static final Parcelable.Creator<GetLatestMessageRs> CREATOR = new Parcelable.Creator<GetLatestMessageRs>() {
        public GetLatestMessageRs createFromParcel(Parcel in) {
            // Read order must match writeToParcel, result before msg.
            GetLatestMessageRs p = new GetLatestMessageRs();
            p.result = in.readString();
            p.msg = in.readString();
            return p;
        }

        public GetLatestMessageRs[] newArray(int size) {
            return new GetLatestMessageRs[size];
        }
    };
}
