/*
 * Carries four string fields of a room response entity across a Parcel, and GetRoomTGInfoRs reads
 * it back as its key. The CREATOR rebuilds an instance by reading the strings in exactly the order
 * writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomTGInfoRsEntity implements Parcelable {
    public String tcount;
    public String tranking;
    public String time;
    public String count;

    public static final Creator<GetRoomTGInfoRsEntity> CREATOR  = new Creator<GetRoomTGInfoRsEntity>() {
        @Override
        public GetRoomTGInfoRsEntity createFromParcel(Parcel source) {
            // Each read takes the next string in the parcel, so reordering these reads or the
            // writes below without changing the other side shifts every value into the wrong
            // field.
            GetRoomTGInfoRsEntity entity = new GetRoomTGInfoRsEntity();
            entity.tcount = source.readString();
            entity.tranking = source.readString();
            entity.time = source.readString();
            entity.count = source.readString();
            return entity;

        }

        @Override
        public GetRoomTGInfoRsEntity[] newArray(int size) {
            return new GetRoomTGInfoRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tcount);
        dest.writeString(tranking);
        dest.writeString(time);
        dest.writeString(count);
    }
}
