/*
 * Holds one guardian price option, made of eight string fields, as a Parcelable. Every field,
 * including price, date and value, is stored as a string. writeToParcel and CREATOR handle all
 * eight in one matching order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardianPriceEntity implements Parcelable {

    public String price;
    public String durl;
    public String date;
    public String datedes;
    public String type;
    public String value;
    public String ndatades;
    public String pricetype;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is price, durl, date, datedes, type, value, ndatades, pricetype. The reader uses
        // position alone, so a new field must go at the same place in both methods.
        dest.writeString(this.price);
        dest.writeString(this.durl);
        dest.writeString(this.date);
        dest.writeString(this.datedes);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.ndatades);
        dest.writeString(this.pricetype);
    }

    public static final Parcelable.Creator<GuardianPriceEntity> CREATOR = new Parcelable.Creator<GuardianPriceEntity>() {
        @Override
        public GuardianPriceEntity createFromParcel(Parcel source) {
            // Rebuilds from a default instance, reading the eight strings in write order. A string
            // written as null reads back as null.
            GuardianPriceEntity entity = new GuardianPriceEntity();
            entity.price = source.readString();
            entity.durl = source.readString();
            entity.date = source.readString();
            entity.datedes = source.readString();
            entity.type = source.readString();
            entity.value = source.readString();
            entity.ndatades = source.readString();
            entity.pricetype = source.readString();
            return entity;
        }

        @Override
        public GuardianPriceEntity[] newArray(int size) {
            return new GuardianPriceEntity[size];
        }
    };
}
