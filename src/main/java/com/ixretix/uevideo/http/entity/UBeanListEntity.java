/*
 * Carries a price, a gold balance and labelled strings, and can cross an Android Parcel; the six
 * string fields are written in declaration order and read back by CREATOR in that same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UBeanListEntity implements Parcelable{

    public String propprice;
    public String myGold;
    public String propprice_des;
    public String dou_url;
    public String dou_name;
    public String dou_des;
    /**
     * Neither constructor sets the list, so it starts null.
     */
    public ArrayList<UBeanmAountListEntity> list;

    /**
     * Arguments map one to one, in order, onto the six string fields.
     */
    public UBeanListEntity(String propprice, String myGold, String propprice_des, String dou_url, String dou_name ,String dou_des ) {
        this.propprice = propprice;
        this.myGold = myGold;
        this.propprice_des = propprice_des;
        this.dou_url = dou_url;
        this.dou_name = dou_name;
        this.dou_des = dou_des;
    }

    /**
     * Used by createFromParcel, which then assigns each field from the parcel.
     */
    public UBeanListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.propprice);
        dest.writeString(this.myGold);
        dest.writeString(this.propprice_des);
        dest.writeString(this.dou_url);
        dest.writeString(this.dou_name);
        dest.writeString(this.dou_des);
    }

    public static final Parcelable.Creator<UBeanListEntity> CREATOR = new Parcelable.Creator<UBeanListEntity>() {
        @Override
        public UBeanListEntity createFromParcel(Parcel source) {
            // Each readString must match the position of its writeString; for example, the fourth
            // read fills dou_url because dou_url is the fourth string written.
            UBeanListEntity uBeanListEntity = new UBeanListEntity();
            uBeanListEntity.propprice = source.readString();
            uBeanListEntity.myGold = source.readString();
            uBeanListEntity.propprice_des = source.readString();
            uBeanListEntity.dou_url = source.readString();
            uBeanListEntity.dou_name = source.readString();
            uBeanListEntity.dou_des = source.readString();
            return uBeanListEntity;
        }

        @Override
        public UBeanListEntity[] newArray(int size) {
            return new UBeanListEntity[size];
        }
    };
}
