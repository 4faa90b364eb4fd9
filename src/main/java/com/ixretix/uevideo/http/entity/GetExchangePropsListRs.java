/*
 * Carries the response for the exchange item list: result and message, several string values such
 * as myIntegral and discount, and a list of GetExchangePropsListEntity. writeToParcel and
 * createFromParcel handle the ten strings in the same order and the list last, and any change must
 * keep that order identical on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetExchangePropsListRs  implements Parcelable {

    public String result;

    public String msg;
    public String myIntegral;
    public String myIntegralDou;
    public String discount;
    public String pcardcount;
    public String pcount;
    public String pdiscount;
    public String discountdes;
    public String pcountdes;

    public ArrayList<GetExchangePropsListEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.myIntegral);
        dest.writeString(this.myIntegralDou);
        dest.writeString(this.discount);
        dest.writeString(this.pcardcount);
        dest.writeString(this.pcount);
        dest.writeString(this.pdiscount);
        dest.writeString(this.discountdes);
        dest.writeString(this.pcountdes);
        // writeList stores each element through writeValue, which for a Parcelable element records
        // its class name along with its fields, so the reader needs a class loader that can find
        // that class.
        dest.writeList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetExchangePropsListRs> CREATOR = new Creator<GetExchangePropsListRs>() {
        @Override
        public GetExchangePropsListRs createFromParcel(Parcel source) {
            GetExchangePropsListRs entity = new GetExchangePropsListRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            entity.myIntegral = source.readString();
            entity.myIntegralDou = source.readString();
            entity.discount = source.readString();
            entity.pcardcount = source.readString();
            entity.pcount = source.readString();
            entity.pdiscount = source.readString();
            entity.discountdes = source.readString();
            entity.pcountdes = source.readString();
            // Returns null when a null list was written, so list cannot be assumed non-null after
            // unparcelling.
            entity.list = source.readArrayList(GetExchangePropsListEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public GetExchangePropsListRs[] newArray(int size) {
            return new GetExchangePropsListRs[size];
        }
    };
}
