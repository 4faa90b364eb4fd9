/*
 * Holds five string fields and round-trips them through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, because the parcel stores
 * only values, not names.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RichKeyEntity implements Parcelable {

    public String richlevel;
    public String w;
    public String h;
    public String content;
    public String type;

    /**
     * writeString and readString carry null as null, so a field that was never set arrives unset
     * rather than as an empty string.
     */
    public static final Creator<RichKeyEntity> CREATOR = new Creator<RichKeyEntity>() {
        @Override
        public RichKeyEntity createFromParcel(Parcel source) {
            RichKeyEntity object = new RichKeyEntity();
            object.richlevel = source.readString();
            object.w = source.readString();
            object.h = source.readString();
            object.content = source.readString();
            object.type = source.readString();
            return object;
        }

        @Override
        public RichKeyEntity[] newArray(int size) {
            return new RichKeyEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(richlevel);
        dest.writeString(w);
        dest.writeString(h);
        dest.writeString(content);
        dest.writeString(type);
    }
}
