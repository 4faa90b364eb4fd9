/*
 * Holds four strings, udoudes, udou, golddes and gold, and passes them through an Android Parcel:
 * writeToParcel writes them in that order, and CREATOR rebuilds an instance through the empty
 * constructor, reading them in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UBeanmAountListEntity implements Parcelable
{

    public String udoudes;
    public String udou;
    public String golddes;
    public String gold;
    public UBeanmAountListEntity()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null fields are allowed; writeString records the null and readString returns null for
        // it.
        dest.writeString(this.udoudes);
        dest.writeString(this.udou);
        dest.writeString(this.golddes);
        dest.writeString(this.gold);
    }

    public static final Creator<UBeanmAountListEntity> CREATOR = new Creator<UBeanmAountListEntity>()
    {
        @Override
        public UBeanmAountListEntity createFromParcel(Parcel source)
        {
            UBeanmAountListEntity uBeanmAountListEntity = new UBeanmAountListEntity();
            uBeanmAountListEntity.udoudes = source.readString();
            uBeanmAountListEntity.udou = source.readString();
            uBeanmAountListEntity.golddes = source.readString();
            uBeanmAountListEntity.gold = source.readString();
            return uBeanmAountListEntity;
        }

        @Override
        public UBeanmAountListEntity[] newArray(int size)
        {
            // Parcel uses this to allocate arrays, and every slot starts null.
            return new UBeanmAountListEntity[size];
        }
    };
}
