/*
 * Holds userid, username and headiconurl for one user and passes them through an Android Parcel;
 * the protected constructor reads the three strings in the order writeToParcel writes them, and
 * CREATOR calls that constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserHasJoinEntity extends UserInfoRsEntity implements Parcelable
{

    public String userid;
    public String username;
    public String headiconurl;

    /**
     * The only constructor takes a Parcel, so instances come from CREATOR or from subclasses and
     * code in the same package.
     */
    protected UserHasJoinEntity(Parcel in)
    {
        userid = in.readString();
        username = in.readString();
        headiconurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(headiconurl);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<UserHasJoinEntity> CREATOR = new Creator<UserHasJoinEntity>()
    {
        @Override
        public UserHasJoinEntity createFromParcel(Parcel in)
        {
            return new UserHasJoinEntity(in);
        }

        @Override
        public UserHasJoinEntity[] newArray(int size)
        {
            return new UserHasJoinEntity[size];
        }
    };
}
