/*
 * Parcelable holder for one string field n, which writeToParcel writes and CREATOR reads back; any
 * field added later must be written and read at the same position on both sides.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressCityEntity implements Parcelable{

    public String n;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n);
    }

    public static final Parcelable.Creator<AddressCityEntity> CREATOR = new Parcelable.Creator<AddressCityEntity>() {
        @Override
        public AddressCityEntity[] newArray(int size) {
            return new AddressCityEntity[size];
        }
        @Override
        public AddressCityEntity createFromParcel(Parcel in) {
            AddressCityEntity addressCityEntity = new AddressCityEntity();
            addressCityEntity.n = in.readString();
            return addressCityEntity;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
