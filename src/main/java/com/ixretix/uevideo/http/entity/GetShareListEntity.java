/*
 * Holds one share-list item of four strings and moves it across a Parcel; GetShareListKey and
 * GetShareListRs both hold lists of it.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetShareListEntity implements Parcelable {
    public String type;
    public String name;
    public String bimage;
    public String aimage;

    /**
     * Reads type, name, bimage and aimage in the same order writeToParcel writes them; CREATOR
     * delegates here, so the two must change together.
     */
    protected GetShareListEntity(Parcel in) {
        type = in.readString();
        name = in.readString();
        bimage = in.readString();
        aimage = in.readString();
    }

    public static final Creator<GetShareListEntity> CREATOR = new Creator<GetShareListEntity>() {
        @Override
        public GetShareListEntity createFromParcel(Parcel in) {
            return new GetShareListEntity(in);
        }

        @Override
        public GetShareListEntity[] newArray(int size) {
            return new GetShareListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(bimage);
        dest.writeString(aimage);
    }
}
