/*
 * Carries the reply across a Parcel: result and msg strings and three MessageEntityRs objects,
 * agkey, skey and pkey. Each object is written with writeParcelable and read back with
 * readParcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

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
        // writeParcelable stores each object's class name ahead of its data and writes a null
        // object as a null name, which readParcelable turns back into null, so any of the three
        // may be absent.
        dest.writeParcelable(agkey, flags);
        dest.writeParcelable(skey, flags);
        dest.writeParcelable(pkey, flags);
    }

    public static final Parcelable.Creator<GetLatestMessageRs> CREATOR = new Parcelable.Creator<GetLatestMessageRs>() {
        public GetLatestMessageRs createFromParcel(Parcel in) {
            // Read order must match writeToParcel: result, msg, agkey, skey, pkey.
            GetLatestMessageRs p = new GetLatestMessageRs();
            p.result = in.readString();
            p.msg = in.readString();
            // The MessageEntityRs class loader lets readParcelable resolve the stored class name
            // to that class's CREATOR.
            p.agkey = in.readParcelable(MessageEntityRs.class.getClassLoader());
            p.skey = in.readParcelable(MessageEntityRs.class.getClassLoader());
            p.pkey = in.readParcelable(MessageEntityRs.class.getClassLoader());
            return p;
        }

        public GetLatestMessageRs[] newArray(int size) {
            return new GetLatestMessageRs[size];
        }
    };
}
