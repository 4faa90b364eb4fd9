/*
 * Holds three balance strings, myGold, myIntegral and myDou, as a Parcelable nested under
 * GiftStockListRs.key. They are written and read in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftStockListRsKeyEntity implements Parcelable {

    public String myGold;
    public String myIntegral;
    public String myDou;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // GiftStockListRs calls this through writeParcelable, so the order here must match
        // createFromParcel below.
        dest.writeString(this.myGold);
        dest.writeString(this.myIntegral);
        dest.writeString(this.myDou);
    }

    public static final Parcelable.Creator<GiftStockListRsKeyEntity> CREATOR = new Parcelable.Creator<GiftStockListRsKeyEntity>() {
        @Override
        public GiftStockListRsKeyEntity createFromParcel(Parcel source) {
            // Reads the three strings in write order into a new instance from the default
            // constructor.
            GiftStockListRsKeyEntity entity = new GiftStockListRsKeyEntity();
            entity.myGold = source.readString();
            entity.myIntegral = source.readString();
            entity.myDou = source.readString();
            return entity;
        }

        @Override
        public GiftStockListRsKeyEntity[] newArray(int size) {
            return new GiftStockListRsKeyEntity[size];
        }
    };
}
