package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update reply. Only result and msg are parceled, so key is null after a Parcel round trip.
 */
public class UserInfoUpdateRs implements Parcelable {
    public static final Creator<UserInfoUpdateRs> CREATOR = new Creator<UserInfoUpdateRs>() {

        @Override
        public UserInfoUpdateRs[] newArray(int size) {
            return new UserInfoUpdateRs[size];
        }

        @Override
        public UserInfoUpdateRs createFromParcel(Parcel source) {
            // Reads result and then msg, matching the order used in writeToParcel.
            UserInfoUpdateRs mServerResponse = new UserInfoUpdateRs();
            mServerResponse.result = source.readString();
            mServerResponse.msg = source.readString();
            return mServerResponse;
        }
    };

    public String result;
    public String msg;
    public UserInfoUpDateKey key;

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
