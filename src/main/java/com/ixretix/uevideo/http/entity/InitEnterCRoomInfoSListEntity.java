/*
 * Holds five strings (x, y, sign, count and type) and parcels them in declaration order through
 * CREATOR and writeToParcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InitEnterCRoomInfoSListEntity implements Parcelable {
    public String x;
    public String y;
    public String sign;
    public String count;
    public String type;
    /**
     * createFromParcel uses this explicit no-argument constructor before it fills the fields.
     */
    public InitEnterCRoomInfoSListEntity() {
    }


    public static final Creator<InitEnterCRoomInfoSListEntity> CREATOR = new Creator<InitEnterCRoomInfoSListEntity>() {
        @Override
        public InitEnterCRoomInfoSListEntity createFromParcel(Parcel in) {
            // Fields are read in the same x, y, sign, count, type order that writeToParcel writes;
            // a value written as null reads back null.
            InitEnterCRoomInfoSListEntity item = new InitEnterCRoomInfoSListEntity();
            item.x = in.readString();
            item.y = in.readString();
            item.sign = in.readString();
            item.count = in.readString();
            item.type = in.readString();
            return item;
        }

        @Override
        public InitEnterCRoomInfoSListEntity[] newArray(int size) {
            return new InitEnterCRoomInfoSListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(x);
        dest.writeString(y);
        dest.writeString(sign);
        dest.writeString(count);
        dest.writeString(type);
    }

}
