/*
 * Wraps the pay reply so it can pass between Android components. The nested order is written with
 * writeParcelable and read back through OrderPayEntity's class loader.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and the nested key entity go through the parcel.
 */
public class OrderPayRs extends BaseEntity implements Parcelable{
    public String result;
    public String msg;
    public OrderPayEntity key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeParcelable stores the class name before the object's own fields; a null key is
        // written as a null marker and reads back as null.
        dest.writeParcelable(key, flags);
    }

    public static final Creator<OrderPayRs> CREATOR = new Creator<OrderPayRs>() {
        @Override
        public OrderPayRs createFromParcel(Parcel source) {
            OrderPayRs stuff = new OrderPayRs();
            stuff.result = source.readString();
            stuff.msg = source.readString();
            // The class loader given here has to be able to load OrderPayEntity, or unparcelling
            // fails.
            stuff.key = source.readParcelable(OrderPayEntity.class.getClassLoader());
            return stuff;
        }

        @Override
        public OrderPayRs[] newArray(int size) {
            return new OrderPayRs[size];
        }
    };
}
