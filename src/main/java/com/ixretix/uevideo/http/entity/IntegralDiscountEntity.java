/*
 * Holds myIntegral and discount as strings and parcels them; it is the key nested in
 * IntegralDiscountRs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralDiscountEntity implements Parcelable {
    public String myIntegral;
    public String discount;

    /**
     * The no-argument constructor lets createFromParcel create an empty instance before it reads
     * the fields.
     */
    public IntegralDiscountEntity() {

    }

    public static final Creator<IntegralDiscountEntity> CREATOR = new Creator<IntegralDiscountEntity>() {
        @Override
        public IntegralDiscountEntity createFromParcel(Parcel in) {
            // myIntegral is read before discount, mirroring writeToParcel; changing the order on
            // one side only would swap the two values.
            IntegralDiscountEntity item = new IntegralDiscountEntity();
            item.myIntegral = in.readString();
            item.discount = in.readString();
            return item;
        }

        @Override
        public IntegralDiscountEntity[] newArray(int size) {
            return new IntegralDiscountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(myIntegral);
        dest.writeString(discount);
    }
}
