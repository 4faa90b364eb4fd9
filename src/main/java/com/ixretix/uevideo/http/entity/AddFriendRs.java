/*
 * Parcelable reply to the add-friend request: status, message and a FriendAttendEntity key, which
 * must itself be Parcelable since it is written with writeParcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主页-加好友 好友关注
 */

public class AddFriendRs implements Parcelable {
    public String result;// 执行结果，成功： 1 失败：0
    public String msg;
    public FriendAttendEntity key;// 好友关注实体

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * result, msg and key are parceled.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.msg);
        parcel.writeParcelable(this.key, i);
    }

    /**
     * Reads result, msg, then key with FriendAttendEntity's class loader so the stored class name
     * can be resolved; a key written as null reads back as null.
     */
    public static final Creator<AddFriendRs> CREATOR = new Creator<AddFriendRs>() {
        @Override
        public AddFriendRs createFromParcel(Parcel parcel) {
            AddFriendRs msgRs = new AddFriendRs();
            msgRs.result = parcel.readString();
            msgRs.msg = parcel.readString();
            msgRs.key = parcel.readParcelable(FriendAttendEntity.class.getClassLoader());
            return msgRs;
        }

        @Override
        public AddFriendRs[] newArray(int i) {
            return new AddFriendRs[i];
        }
    };
}
