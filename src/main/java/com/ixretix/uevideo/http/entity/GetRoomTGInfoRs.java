package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable response holding a result code, a message and a key entity, all three parcelled.
 */
public class GetRoomTGInfoRs implements Parcelable {


    public String result;
    public String msg;
    public GetRoomTGInfoRsEntity key;


    /**
     * Reads must follow the order writeToParcel writes: result, msg, then key.
     */
    public static final Creator<GetRoomTGInfoRs> CREATOR   = new Creator<GetRoomTGInfoRs>() {
        @Override
        public GetRoomTGInfoRs createFromParcel(Parcel source) {
            GetRoomTGInfoRs rs = new GetRoomTGInfoRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.key = source.readParcelable(GetRoomTGInfoRsEntity.class.getClassLoader());
            return rs;
        }

        @Override
        public GetRoomTGInfoRs[] newArray(int size) {
            return new GetRoomTGInfoRs[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeParcelable(key, flags);
    }
}
