/*
 * Parcels a response made of result and msg strings and a nested InitBPhoneRsEntity key, so the
 * whole reply can be handed across a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key survive a round trip.
 */
public class InitBPhoneRs implements Parcelable {
    public String result;
    public String msg;
    public InitBPhoneRsEntity key;

    public static final Creator<InitBPhoneRs> CREATOR = new Creator<InitBPhoneRs>() {
        @Override
        public InitBPhoneRs createFromParcel(Parcel in) {
            InitBPhoneRs item = new InitBPhoneRs();
            // Read order must stay result, msg, key, matching writeToParcel.
            item.result = in.readString();
            item.msg = in.readString();
            // readParcelable uses InitBPhoneRsEntity's class loader to find its CREATOR; a key
            // written as null is read back as null.
            item.key = in.readParcelable(InitBPhoneRsEntity.class.getClassLoader());
            return item;
        }

        @Override
        public InitBPhoneRs[] newArray(int size) {
            return new InitBPhoneRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, then the nested entity, which writeParcelable prefixes with its
        // class name.
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeParcelable(key, flags);
    }
}
