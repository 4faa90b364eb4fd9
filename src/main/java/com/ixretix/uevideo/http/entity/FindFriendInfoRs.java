/*
 * Parcelable result of the friend search with result, msg, a locally set keyword, a list of
 * FindFriendInfoRsEntity and a list of ConnMircListItemEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FindFriendInfoRs implements Parcelable {
    public String result;
    public String msg;
    public String keyword;//返回结果值里并不存在，自己加上的，为了比较
    public ArrayList<FindFriendInfoRsEntity> list;
    public ArrayList<ConnMircListItemEntity> slist;

    public static final Creator<FindFriendInfoRs> CREATOR = new Creator<FindFriendInfoRs>() {
        @Override
        public FindFriendInfoRs createFromParcel(Parcel in) {
            // Only result, msg and keyword are parceled, in this order, so list and slist are null
            // on an instance rebuilt from a Parcel.
            FindFriendInfoRs item = new FindFriendInfoRs();
            item.result = in.readString();
            item.msg = in.readString();
            item.keyword = in.readString();
            return item;
        }

        @Override
        public FindFriendInfoRs[] newArray(int size) {
            return new FindFriendInfoRs[size];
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
        dest.writeString(keyword);
    }
}
