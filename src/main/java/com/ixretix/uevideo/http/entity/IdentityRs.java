/*
 * Wraps a response with result and msg strings plus an IdentityRsEntity key, and passes it through
 * a Parcel, nesting the key as its own Parcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key are parcelled.
 */
public class IdentityRs implements Parcelable {
    public String result;
    public String msg;
    public IdentityRsEntity key;


    public static final Creator<IdentityRs> CREATOR = new Creator<IdentityRs>() {
        @Override
        public IdentityRs createFromParcel(Parcel in) {
            IdentityRs item = new IdentityRs();
            // Reads must follow writeToParcel order: result, msg, then key.
            item.result = in.readString();
            item.msg = in.readString();
            // The entity's own class loader lets the nested Parcelable be resolved; a key written
            // as null comes back null.
            item.key = in.readParcelable(IdentityRsEntity.class.getClassLoader());
            return item;
        }

        @Override
        public IdentityRs[] newArray(int size) {
            return new IdentityRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeParcelable records the key's class name before its contents, which readParcelable
        // needs in order to pick IdentityRsEntity.CREATOR.
        dest.writeParcelable(key, flags);
    }

}
