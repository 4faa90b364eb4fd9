/*
 * Holds five strings (type, limit, price, myGold and pricetype) and parcels them in that order; it
 * is the element type of InitRoomBcastRs's list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InitRoomBcastRsEntity implements Parcelable {
    public String type;
    public String limit;
    public String price;
    public String myGold;
    public String pricetype;

    /**
     * writeTypedList in InitRoomBcastRs writes each element without a class name, so this CREATOR
     * is what rebuilds the elements.
     */
    public static final Creator<InitRoomBcastRsEntity> CREATOR = new Creator<InitRoomBcastRsEntity>() {
        @Override
        public InitRoomBcastRsEntity createFromParcel(Parcel in) {
            InitRoomBcastRsEntity item = new InitRoomBcastRsEntity();
            // The read order mirrors writeToParcel; a mismatch would shift values between fields.
            item.type = in.readString();
            item.limit = in.readString();
            item.price = in.readString();
            item.myGold = in.readString();
            item.pricetype = in.readString();
            return item;
        }

        @Override
        public InitRoomBcastRsEntity[] newArray(int size) {
            return new InitRoomBcastRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(limit);
        dest.writeString(price);
        dest.writeString(myGold);
        dest.writeString(pricetype);
    }
}
