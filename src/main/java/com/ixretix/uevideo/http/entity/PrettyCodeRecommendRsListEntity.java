/*
 * One titled group in the recommendation reply, holding its entries in tlist. For Parcelable,
 * writeToParcel writes the title string, and the protected constructor reads it back through
 * CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PrettyCodeRecommendRsListEntity implements Parcelable
{
    public String title;
    /**
     * The initializer runs in every constructor, so tlist is a non-null empty list on each new
     * instance, including one rebuilt from a Parcel.
     */
    public ArrayList<PrettyCodeRecommendtListEntity> tlist = new ArrayList<>();


    protected PrettyCodeRecommendRsListEntity(Parcel in)
    {
        title = in.readString();
    }

    public static final Creator<PrettyCodeRecommendRsListEntity> CREATOR = new Creator<PrettyCodeRecommendRsListEntity>()
    {
        @Override
        public PrettyCodeRecommendRsListEntity createFromParcel(Parcel in)
        {
            return new PrettyCodeRecommendRsListEntity(in);
        }

        @Override
        public PrettyCodeRecommendRsListEntity[] newArray(int size)
        {
            return new PrettyCodeRecommendRsListEntity[size];
        }
    };

    @Override
    public int describeContents()
    {
        // 0 tells Android the Parcel form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
    }
}
