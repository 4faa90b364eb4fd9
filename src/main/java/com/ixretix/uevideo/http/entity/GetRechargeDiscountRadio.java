/*
 * Holds one discount row of max, min and sign strings. The protected constructor reads them from a
 * Parcel in the exact order writeToParcel writes them, with max before min.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRechargeDiscountRadio implements Parcelable {

    public String   max;
    public String   min;
    public String   sign;

    /**
     * Because this is the only constructor, instances are created from a Parcel, or from inside
     * the package or a subclass, never with a plain no-argument new.
     */
    protected GetRechargeDiscountRadio(Parcel in) {
        max = in.readString();
        min = in.readString();
        sign = in.readString();
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max);
        dest.writeString(min);
        dest.writeString(sign);
    }

    public static final Creator<GetRechargeDiscountRadio> CREATOR = new Creator<GetRechargeDiscountRadio>() {
        @Override public GetRechargeDiscountRadio createFromParcel(Parcel in) {
            return new GetRechargeDiscountRadio(in);
        }

        @Override public GetRechargeDiscountRadio[] newArray(int size) {
            return new GetRechargeDiscountRadio[size];
        }
    };
}
