package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的靓号
 */
public class GetPrettyCodeListRsEntity implements Parcelable {

    public String prettycode, validity, isselect, prettymark;

    /**
     * Reads the four strings in write order; reordering either side corrupts the values.
     */
    public final static Creator<GetPrettyCodeListRsEntity> CREATOR = new Creator<GetPrettyCodeListRsEntity>() {
        public GetPrettyCodeListRsEntity createFromParcel(Parcel source) {
            GetPrettyCodeListRsEntity item = new GetPrettyCodeListRsEntity();
            item.prettycode = source.readString();
            item.validity = source.readString();
            item.isselect = source.readString();
            item.prettymark = source.readString();
            return item;
        }

        public GetPrettyCodeListRsEntity[] newArray(int size) {
            return new GetPrettyCodeListRsEntity[size];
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
        // The layout read back by CREATOR depends on this order.
        dest.writeString(prettycode);
        dest.writeString(validity);
        dest.writeString(isselect);
        dest.writeString(prettymark);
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
