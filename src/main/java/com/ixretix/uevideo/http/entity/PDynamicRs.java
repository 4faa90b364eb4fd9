/*
 * Wraps a reply whose key is a PDynamicEntity so it can move between Android components as a
 * Parcel. The nested entity is written with its class name and rebuilt through PDynamicEntity's
 * class loader.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and the key entity are parcelled.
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
        // A null key writes only a null marker and comes back as null.
        dest.writeParcelable(key, flags);
    }

    public static final Creator<PDynamicRs> CREATOR = new Creator<PDynamicRs>() {
        @Override
        public PDynamicRs createFromParcel(Parcel source) {
            PDynamicRs stuff = new PDynamicRs();
            stuff.result = source.readString();
            stuff.msg = source.readString();
            stuff.key = source.readParcelable(PDynamicEntity.class.getClassLoader());
            return stuff;
        }

        @Override
        public PDynamicRs[] newArray(int size) {
            return new PDynamicRs[size];
        }
    };
}
