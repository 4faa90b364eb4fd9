/*
 * Holds six string fields of one list item and parcels them. writeToParcel writes carid, carname,
 * cargrowvalue, carimage, validity and ischeck in that order, and CREATOR reads them back in the
 * same order, so a new field must go at the same position in both.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMyCarListRsEntity implements Parcelable {
    public String carid;//	商品id
    public String carname;//商品名称
    public String cargrowvalue;//商品成长值
    public String carimage;//商品图片
    public String validity;
    public String ischeck;

    public static final Creator<GetMyCarListRsEntity> CREATOR = new Creator<GetMyCarListRsEntity>(){

        @Override
        public GetMyCarListRsEntity createFromParcel(Parcel p) {
            GetMyCarListRsEntity s = new GetMyCarListRsEntity();
            // Every readString here pairs with the writeString at the same position in
            // writeToParcel, and a null field is written and read back as null.
            s.carid = p.readString();
            s.carname = p.readString();
            s.cargrowvalue = p.readString();
            s.carimage = p.readString();
            s.validity = p.readString();
            s.ischeck = p.readString();
            return s;
        }

        @Override
        public GetMyCarListRsEntity[] newArray(int size) {
            return new GetMyCarListRsEntity[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carid);
        dest.writeString(carname);
        dest.writeString(cargrowvalue);
        dest.writeString(carimage);
        dest.writeString(validity);
        dest.writeString(ischeck);
    }
}
