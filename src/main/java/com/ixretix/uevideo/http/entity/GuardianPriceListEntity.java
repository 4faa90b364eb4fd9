/*
 * Holds a type string and two lists, and implements Parcelable so an instance can be passed
 * through an Android Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GuardianPriceListEntity implements Parcelable {
    public String type; // 守护类型
    public ArrayList<GuardianPriceEntity> list;
    public ArrayList<GuardianExplain> tlist;


    /**
     * createFromParcel builds a fresh instance and reads back type, the one string writeToParcel
     * puts in.
     */
    public static final Creator<GuardianPriceListEntity> CREATOR = new Creator<GuardianPriceListEntity>() {
        @Override
        public GuardianPriceListEntity createFromParcel(Parcel in) {
            GuardianPriceListEntity item = new GuardianPriceListEntity();
            item.type = in.readString();
            return item;
        }

        @Override
        public GuardianPriceListEntity[] newArray(int size) {
            return new GuardianPriceListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type alone, and createFromParcel reads exactly one string back, so both sides
        // must change together.
        dest.writeString(type);
    }

}
