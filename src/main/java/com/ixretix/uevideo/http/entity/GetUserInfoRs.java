package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * User-info response carrying result, msg and a list of user entries, all written to the parcel.
 */
public class GetUserInfoRs  implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<UserInfoRsEntity> list;


    public static final Creator<GetUserInfoRs> CREATOR  = new Creator<GetUserInfoRs>() {
        // Reads result, msg, then list, in the same order writeToParcel writes them.
        @Override
        public GetUserInfoRs createFromParcel(Parcel source) {
            GetUserInfoRs rs = new GetUserInfoRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.list = source.createTypedArrayList(UserInfoRsEntity.CREATOR);
            return rs;
        }

        @Override
        public GetUserInfoRs[] newArray(int size) {
            return new GetUserInfoRs[size];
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
        dest.writeTypedList(list);
    }
}
