/*
 * Parcelable holder pairing a string p with a list c of AddressCityEntity. writeToParcel writes p
 * then the list, and CREATOR reads them back in that order, so the two sides must change together.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddressEntity implements Parcelable {

    public String p;
    public ArrayList<AddressCityEntity> c;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p);
        dest.writeTypedList(c);
    }

    public static final Parcelable.Creator<AddressEntity> CREATOR = new Parcelable.Creator<AddressEntity>() {
        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            AddressEntity addressEntity = new AddressEntity();
            addressEntity.p = in.readString();
            // readTypedList fills a list it is handed, so an empty one must exist before the call.
            addressEntity.c = new ArrayList<>();
            in.readTypedList(addressEntity.c,AddressCityEntity.CREATOR);
            return addressEntity;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
