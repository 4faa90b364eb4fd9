/*
 * Holds the result code and message returned for the phone unbinding call and parcels both as
 * strings.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解除手机号和账号绑定返回实体
 */

public class RemovePhoneBindingRs implements Parcelable {

    /**
     * Declared above the fields it fills, which works because it only touches them when a parcel
     * is read. result is read before msg, as writeToParcel writes them.
     */
    public static final Parcelable.Creator<RemovePhoneBindingRs> CREATOR = new Parcelable.Creator<RemovePhoneBindingRs>() {
        public RemovePhoneBindingRs createFromParcel(Parcel in) {
            RemovePhoneBindingRs item = new RemovePhoneBindingRs();
            item.result = in.readString();
            item.msg = in.readString();
            return item;
        }

        public RemovePhoneBindingRs[] newArray(int size) {
            return new RemovePhoneBindingRs[size];
        }
    };

    public String result;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }
}
