package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放记录
 */
public class GetPlayRecordListEntity implements Parcelable {

    // 判断该天是否登录 1登录过 0没登录过
    public String istoday, isvalidday, sign, istmonth, date;

    /**
     * Reads mirror writeToParcel's four fields in the same order.
     */
    public final static Creator<GetPlayRecordListEntity> CREATOR = new Creator<GetPlayRecordListEntity>() {
        public GetPlayRecordListEntity createFromParcel(Parcel source) {
            GetPlayRecordListEntity item = new GetPlayRecordListEntity();
            item.istoday = source.readString();
            item.isvalidday = source.readString();
            item.sign = source.readString();
            item.istmonth = source.readString();
            return item;
        }

        public GetPlayRecordListEntity[] newArray(int size) {
            return new GetPlayRecordListEntity[size];
        }
    };


    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the parcel layout that CREATOR reads.
        dest.writeString(istoday);
        dest.writeString(isvalidday);
        dest.writeString(sign);
        dest.writeString(istmonth);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
