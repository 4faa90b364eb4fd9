/*
 * Carries five strings and round-trips them through a Parcel, reading and writing them in
 * declaration order; it is the key nested inside InitBPhoneRs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InitBPhoneRsEntity implements Parcelable {
    public String phonenumber;
    public String bdata;
    public String phonebdes;
    public String removebdes;
    public String npdes;

    public static final Creator<InitBPhoneRsEntity> CREATOR = new Creator<InitBPhoneRsEntity>() {
        @Override
        public InitBPhoneRsEntity createFromParcel(Parcel in) {
            // Reads phonenumber, bdata, phonebdes, removebdes and npdes in that order; Parcel
            // strings carry no field tags, so reordering one side alone would shift every later
            // value.
            InitBPhoneRsEntity item = new InitBPhoneRsEntity();
            item.phonenumber = in.readString();
            item.bdata = in.readString();
            item.phonebdes = in.readString();
            item.removebdes = in.readString();
            item.npdes = in.readString();
            return item;
        }

        @Override
        public InitBPhoneRsEntity[] newArray(int size) {
            return new InitBPhoneRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phonenumber);
        dest.writeString(bdata);
        dest.writeString(phonebdes);
        dest.writeString(removebdes);
        dest.writeString(npdes);
    }
}
