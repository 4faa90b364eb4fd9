package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 主播房间列表
 */
public class GetOccRoomListRs implements Parcelable {

    public String result, msg;
    public ArrayList<GetOccRoomListEntity> list;

    /**
     * result, msg and list go through the parcel, read in the same order they are written.
     */
    public final static Creator<GetOccRoomListRs> CREATOR = new Creator<GetOccRoomListRs>() {
        @Override
        public GetOccRoomListRs createFromParcel(Parcel source) {
            GetOccRoomListRs item = new GetOccRoomListRs();
            item.result = source.readString();
            item.msg = source.readString();
            item.list = source.createTypedArrayList(GetOccRoomListEntity.CREATOR);
            return item;
        }

        public GetOccRoomListRs[] newArray(int size) {
            return new GetOccRoomListRs[size];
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
        // Must stay in step with createFromParcel's read order.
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
