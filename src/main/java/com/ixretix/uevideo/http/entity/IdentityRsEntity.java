/*
 * Holds a single url string and parcels it, so it can travel nested inside IdentityRs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityRsEntity implements Parcelable {
    public String url;


    public static final Creator<IdentityRsEntity> CREATOR = new Creator<IdentityRsEntity>() {
        @Override
        public IdentityRsEntity createFromParcel(Parcel in) {
            // Reads the one string writeToParcel wrote; a null url is kept as null by Parcel's
            // string encoding.
            IdentityRsEntity item = new IdentityRsEntity();
            item.url = in.readString();
            return item;
        }

        @Override
        public IdentityRsEntity[] newArray(int size) {
            return new IdentityRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

}
