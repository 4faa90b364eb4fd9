/*
 * Holds result and msg plus four MessageEntityRs objects, skey, dkey, agkey and pkey, and copies
 * them through a Parcel. Each nested object is written with writeParcelable and rebuilt with
 * readParcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and the four MessageEntityRs fields survive parcelling.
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
            GetNewLatestMessageRs s = new GetNewLatestMessageRs();
            s.result = p.readString();
            s.msg = p.readString();
            // Reads follow the write order result, msg, skey, dkey, agkey, pkey. readParcelable
            // needs MessageEntityRs's class loader to find the class named in the parcel.
            s.skey = p.readParcelable(MessageEntityRs.class.getClassLoader());
            s.dkey = p.readParcelable(MessageEntityRs.class.getClassLoader());
            s.agkey = p.readParcelable(MessageEntityRs.class.getClassLoader());
            s.pkey = p.readParcelable(MessageEntityRs.class.getClassLoader());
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
        // writeParcelable stores the class name before the contents, and a null field is written
        // as a null name, so it reads back as null.
        dest.writeParcelable(skey, flags);
        dest.writeParcelable(dkey, flags);
        dest.writeParcelable(agkey, flags);
        dest.writeParcelable(pkey, flags);
    }

}
