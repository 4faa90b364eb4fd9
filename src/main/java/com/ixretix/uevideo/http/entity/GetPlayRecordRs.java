package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放记录
 */
public class GetPlayRecordRs implements Parcelable {

    public String result, msg;
    public GetPlayRecordKey key;

    /**
     * Only result and msg are parceled, in write order.
     */
    public final static Creator<GetPlayRecordRs> CREATOR = new Creator<GetPlayRecordRs>() {
        public GetPlayRecordRs createFromParcel(Parcel source) {
            GetPlayRecordRs item = new GetPlayRecordRs();
            item.result = source.readString();
            item.msg = source.readString();
            return item;
        }

        public GetPlayRecordRs[] newArray(int size) {
            return new GetPlayRecordRs[size];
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
        // Keep in step with CREATOR's read order.
        dest.writeString(result);
        dest.writeString(msg);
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
