/*
 * Response for the U-bean list, carrying the propprice, myGold, propprice_des and dou_* strings
 * and a UBeanListEntity key, moved across a Parcel by CREATOR and writeToParcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable U-bean list response. Eight strings are parcelled in a fixed order, then key.
 */
public class GetUBeanListRs implements Parcelable{

    public String result;
    public String msg;
    public String propprice;
    public String myGold;
    public String propprice_des;
    public String dou_url;
    public String dou_name;
    public String dou_des;
    public UBeanListEntity key;

    public static final Creator<GetUBeanListRs> CREATOR  = new Creator<GetUBeanListRs>() {
        @Override
        public GetUBeanListRs createFromParcel(Parcel source) {
            // Built with the no-argument constructor and filled field by field; the reads mirror
            // writeToParcel exactly, strings first and key last.
            GetUBeanListRs rs = new GetUBeanListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.propprice = source.readString();
            rs.myGold = source.readString();
            rs.propprice_des = source.readString();
            rs.dou_url = source.readString();
            rs.dou_name = source.readString();
            rs.dou_des = source.readString();
            // readParcelable needs a class loader that can find UBeanListEntity; it rebuilds
            // whatever type writeParcelable recorded, and a null key written that way reads back
            // as null.
            rs.key = source.readParcelable(UBeanListEntity.class.getClassLoader());
            return rs;
        }

        @Override
        public GetUBeanListRs[] newArray(int size) {
            return new GetUBeanListRs[size];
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
        dest.writeString(propprice);
        dest.writeString(myGold);
        dest.writeString(propprice_des);
        dest.writeString(dou_url);
        dest.writeString(dou_name);
        dest.writeString(dou_des);
        // flags is passed through so key is written in the same write context as this object.
        dest.writeParcelable(key, flags);
    }
}
