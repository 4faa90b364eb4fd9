/*
 * Holds six string fields and packages them as a Parcelable. writeToParcel and CREATOR both walk
 * validity, validtydes, type, durl, offprice and onprice in the same order. That shared order is
 * the only thing linking the parcel bytes to the fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderTimeEntity implements Parcelable{

    public String validity;
    public String validtydes;
    public String type;
    public String durl;
    public String offprice;
    public String onprice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(validity);
        dest.writeString(validtydes);
        dest.writeString(type);
        dest.writeString(durl);
        dest.writeString(offprice);
        dest.writeString(onprice);
    }

    public static final Parcelable.Creator<OrderTimeEntity> CREATOR = new Parcelable.Creator<OrderTimeEntity>() {
        @Override
        public OrderTimeEntity createFromParcel(Parcel source) {
            // A new instance is filled in write order, so inserting a field means adding it at the
            // same position on both sides.
            OrderTimeEntity stuff = new OrderTimeEntity();
            stuff.validity = source.readString();
            stuff.validtydes = source.readString();
            stuff.type = source.readString();
            stuff.durl = source.readString();
            stuff.offprice = source.readString();
            stuff.onprice = source.readString();
            return stuff;
        }

        @Override
        public OrderTimeEntity[] newArray(int size) {
            return new OrderTimeEntity[size];
        }
    };
}
