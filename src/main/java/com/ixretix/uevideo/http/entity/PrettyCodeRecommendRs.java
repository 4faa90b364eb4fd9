/*
 * Reply to the recommendation request, holding result, message, grouped entries (slist), a summary
 * key and a user list (plist). Through Parcelable, writeToParcel and the protected constructor
 * move result, msg, slist and plist in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PrettyCodeRecommendRs implements Parcelable
{
    public String result;
    public String msg;
    /**
     * Field initializers run before the constructor body, so these start as empty lists; the
     * Parcel constructor then replaces them with whatever createTypedArrayList returns, which is
     * null when a null list was written.
     */
    public ArrayList<PrettyCodeRecommendRsListEntity> slist = new ArrayList<>();
    public PrettyCodeRecommendRsKey key;
    public ArrayList<UserInfoRsEntity> plist = new ArrayList<>();


    /**
     * Reads follow the exact write order; Parcel values carry no names, so changing one method
     * without the other shifts every later value.
     */
    protected PrettyCodeRecommendRs(Parcel in)
    {
        result = in.readString();
        msg = in.readString();
        slist = in.createTypedArrayList(PrettyCodeRecommendRsListEntity.CREATOR);
        plist = in.createTypedArrayList(UserInfoRsEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(slist);
        dest.writeTypedList(plist);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PrettyCodeRecommendRs> CREATOR = new Creator<PrettyCodeRecommendRs>()
    {
        @Override
        public PrettyCodeRecommendRs createFromParcel(Parcel in)
        {
            return new PrettyCodeRecommendRs(in);
        }

        @Override
        public PrettyCodeRecommendRs[] newArray(int size)
        {
            return new PrettyCodeRecommendRs[size];
        }
    };
}
