/*
 * Holds two strings, odes and cdes, as a Parcelable. The Parcel constructor reads nothing; CREATOR
 * reads both strings after constructing. Both strings are written and read in the order odes, then
 * cdes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetyoungdesKey implements Parcelable {


    public String odes;
    public String cdes;

    /**
     * Reads nothing from the Parcel. The only constructor is protected, so instances made outside
     * the package or subclasses come through CREATOR.
     */
    protected GetyoungdesKey(Parcel in) {
    }

    public static final Creator<GetyoungdesKey> CREATOR = new Creator<GetyoungdesKey>() {
        @Override
        public GetyoungdesKey createFromParcel(Parcel in) {
            GetyoungdesKey youngdesKey = new GetyoungdesKey(in);
            // Fields are read here rather than in the constructor, in the same order writeToParcel
            // writes them.
            youngdesKey.odes =  in.readString();
            youngdesKey.cdes =  in.readString();

            return youngdesKey;
        }

        @Override
        public GetyoungdesKey[] newArray(int size) {
            return new GetyoungdesKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.odes);
            dest.writeString(this.cdes);

    }
}
