package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only result and msg are parcelled, so the key entity is dropped on a round trip.
 */
public class PDynamicRs extends BaseEntity implements Parcelable{


    public String result;
    public String msg;
    public PDynamicEntity key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

    public static final Creator<PDynamicRs> CREATOR = new Creator<PDynamicRs>() {
        @Override
        public PDynamicRs createFromParcel(Parcel source) {
            PDynamicRs stuff = new PDynamicRs();
            stuff.result = source.readString();
            stuff.msg = source.readString();
            return stuff;
        }

        @Override
        public PDynamicRs[] newArray(int size) {
            return new PDynamicRs[size];
        }
    };
}
