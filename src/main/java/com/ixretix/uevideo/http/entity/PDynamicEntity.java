/*
 * Carries two strings, did and type, across a Parcel; writeToParcel and createFromParcel must both
 * keep did first and type second.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PDynamicEntity implements Parcelable {

    public String did;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(type);
    }
    public static final Parcelable.Creator<PDynamicEntity> CREATOR = new Parcelable.Creator<PDynamicEntity>() {
        @Override
        public PDynamicEntity createFromParcel(Parcel source) {
            // The default constructor is used, then each field takes the next string in the
            // parcel; a null that was written reads back as null.
            PDynamicEntity entity = new PDynamicEntity();
            entity.did = source.readString();
            entity.type = source.readString();
            return entity;
        }

        @Override
        public PDynamicEntity[] newArray(int size) {
            return new PDynamicEntity[size];
        }
    };
}
