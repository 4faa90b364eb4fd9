/*
 * Parcels a response of result and msg strings with a nested IntegralDiscountEntity key, so the
 * reply can be passed through a Parcel or Bundle.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key arrive on the other side of the parcel.
 */
public class IntegralDiscountRs implements Parcelable {
    public String result;
    public String msg;
    public IntegralDiscountEntity key;

    public static final Creator<IntegralDiscountRs> CREATOR = new Creator<IntegralDiscountRs>() {
        @Override
        public IntegralDiscountRs createFromParcel(Parcel in) {
            IntegralDiscountRs item = new IntegralDiscountRs();
            // Read order must stay result, msg, key, matching writeToParcel.
            item.result = in.readString();
            item.msg = in.readString();
            // The entity's class loader resolves the class name that writeParcelable stored; if
            // key was null when written, null comes back.
            item.key = in.readParcelable(IntegralDiscountEntity.class.getClassLoader());
            return item;
        }

        @Override
        public IntegralDiscountRs[] newArray(int size) {
            return new IntegralDiscountRs[size];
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
        // writeParcelable passes flags on to IntegralDiscountEntity.writeToParcel, which does not
        // use them.
        dest.writeParcelable(key, flags);
    }
}
