/*
 * Holds five strings from an update reply (title, type, sign, des and dialog_des) and moves them
 * through a Parcel. CREATOR hands the Parcel to the protected constructor, which reads the strings
 * in the order writeToParcel writes them. UserInfoUpdateRs reads one of these objects with
 * readParcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoUpDateKey implements Parcelable {

    public static final Creator<UserInfoUpDateKey> CREATOR = new Creator<UserInfoUpDateKey>() {

        @Override
        public UserInfoUpDateKey[] newArray(int size) {
            return new UserInfoUpDateKey[size];
        }

        @Override
        public UserInfoUpDateKey createFromParcel(Parcel source) {
            UserInfoUpDateKey key = new UserInfoUpDateKey(source);
            return key;
        }
    };

    public String title;
    public String type;
    public String sign;
    public String des;
    public String dialog_des;

    /**
     * The reads must mirror writeToParcel one for one; a null string that was written comes back
     * as null.
     */
    protected UserInfoUpDateKey(Parcel in) {
        title = in.readString();
        type = in.readString();
        sign = in.readString();
        des = in.readString();
        dialog_des = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(sign);
        dest.writeString(des);
        dest.writeString(dialog_des);
    }
}
