/*
 * One entry of the record-list reply, parcelled as three strings: writeToParcel writes time,
 * jcount and joindes, and CREATOR reads them back in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThisJRecordListRsEntity extends UserInfoRsEntity implements Parcelable
{

    public String time;
    public String jcount;
    public String joindes;

    public ThisJRecordListRsEntity()
    {
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must stay in step with the reads in createFromParcel; swapping two lines
        // would silently swap their values.
        dest.writeString(this.time);
        dest.writeString(this.jcount);
        dest.writeString(this.joindes);
    }

    public static final Creator<ThisJRecordListRsEntity> CREATOR = new Creator<ThisJRecordListRsEntity>()
    {
        @Override
        public ThisJRecordListRsEntity createFromParcel(Parcel source)
        {
            ThisJRecordListRsEntity thisJRecordListRsEntity = new ThisJRecordListRsEntity();
            thisJRecordListRsEntity.time = source.readString();
            thisJRecordListRsEntity.jcount = source.readString();
            thisJRecordListRsEntity.joindes = source.readString();
            return thisJRecordListRsEntity;
        }

        @Override
        public ThisJRecordListRsEntity[] newArray(int size)
        {
            return new ThisJRecordListRsEntity[size];
        }
    };
}
