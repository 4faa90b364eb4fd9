package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * User-info response carrying result, msg and a list of user entries. Only result and msg are
 * written to the parcel.
 */
public class GetUserInfoRs  implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<UserInfoRsEntity> list;


    public static final Creator<ServerResponseRs> CREATOR  = new Creator<ServerResponseRs>() {
        // Reads result then msg, in the same order writeToParcel writes them.
        @Override
        public ServerResponseRs createFromParcel(Parcel source) {
            ServerResponseRs rs = new ServerResponseRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override
        public ServerResponseRs[] newArray(int size) {
            return new ServerResponseRs[size];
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
