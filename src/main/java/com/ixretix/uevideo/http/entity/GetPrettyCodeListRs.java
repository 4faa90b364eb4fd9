package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 我的靓号
 */
public class GetPrettyCodeListRs implements Parcelable {

    public String result, msg;
    public ArrayList<GetPrettyCodeListRsEntity> list;

    /**
     * result, msg and list are restored, matching writeToParcel.
     */
    public final static Creator<GetPrettyCodeListRs> CREATOR = new Creator<GetPrettyCodeListRs>() {
        public GetPrettyCodeListRs createFromParcel(Parcel source) {
            GetPrettyCodeListRs item = new GetPrettyCodeListRs();
            item.result = source.readString();
            item.msg = source.readString();
            item.list = source.createTypedArrayList(GetPrettyCodeListRsEntity.CREATOR);
            return item;
        }

        public GetPrettyCodeListRs[] newArray(int size) {
            return new GetPrettyCodeListRs[size];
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
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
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
