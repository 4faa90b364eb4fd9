/*
 * Holds a reply that lists users: result, msg and a list of UserInfoRsEntity, parceled in that
 * order. The list is written with writeTypedList and rebuilt with createTypedArrayList through
 * UserInfoRsEntity.CREATOR, so each element goes through that class's own Parcel code.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserListByTypeRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<UserInfoRsEntity> list;


    protected UserListByTypeRs(Parcel in) {
        result = in.readString();
        msg = in.readString();
        // A null list is written as a count of -1 and comes back as null, not as an empty list.
        list = in.createTypedArrayList(UserInfoRsEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserListByTypeRs> CREATOR = new Creator<UserListByTypeRs>() {
        @Override
        public UserListByTypeRs createFromParcel(Parcel in) {
            return new UserListByTypeRs(in);
        }

        @Override
        public UserListByTypeRs[] newArray(int size) {
            return new UserListByTypeRs[size];
        }
    };
}
