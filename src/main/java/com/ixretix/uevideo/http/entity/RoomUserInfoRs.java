package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable response; only result and msg are written and read, so key is null after
 * unparcelling.
 */
public class RoomUserInfoRs implements Parcelable {

    public String result;
    public RoomUserInfoRsEntity key;
    public String msg;

    public static final Creator<RoomUserInfoRs> CREATOR = new Creator<RoomUserInfoRs>() {
        @Override
        public RoomUserInfoRs createFromParcel(Parcel source) {
            RoomUserInfoRs object = new RoomUserInfoRs();
            object.result = source.readString();
            object.msg = source.readString();
            return object;
        }

        @Override
        public RoomUserInfoRs[] newArray(int size) {
            return new RoomUserInfoRs[size];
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
    }
}
