/*
 * Holds the reply to a profile update: the result and msg strings plus an optional
 * UserInfoUpDateKey, all carried through a Parcel. writeParcelable stores key together with its
 * class name, and CREATOR reads it back with UserInfoUpDateKey's class loader so that class can be
 * resolved.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update reply. result, msg and key are parceled.
 */
public class UserInfoUpdateRs implements Parcelable {
    public static final Creator<UserInfoUpdateRs> CREATOR = new Creator<UserInfoUpdateRs>() {

        @Override
        public UserInfoUpdateRs[] newArray(int size) {
            return new UserInfoUpdateRs[size];
        }

        @Override
        public UserInfoUpdateRs createFromParcel(Parcel source) {
            // Reads result, msg and then key, matching the order used in writeToParcel.
            UserInfoUpdateRs mServerResponse = new UserInfoUpdateRs();
            mServerResponse.result = source.readString();
            mServerResponse.msg = source.readString();
            // If key was null when written, readParcelable returns null here.
            mServerResponse.key = source.readParcelable(UserInfoUpDateKey.class.getClassLoader());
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
        // flags is passed on to the key's own writeToParcel.
        dest.writeParcelable(key, flags);
    }
}
