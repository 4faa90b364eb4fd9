/*
 * Holds thirteen string fields of one record and moves them through a Parcel. writeToParcel writes
 * them from sku to newtime in declaration order, and CREATOR reads them in that same order into a
 * new instance.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMyIDRecordListRsEntity implements Parcelable {
    public String sku;
    public String pcount;
    public String status;
    public String time;
    public String goodspic;
    public String goodsname;
    public String total;
    public String difference;
    public String ratio;
    public String jcount;
    public String rewardcode;
    public String type;
    public String newtime;

    public static final Creator<GetMyIDRecordListRsEntity> CREATOR = new Creator<GetMyIDRecordListRsEntity>(){

        @Override
        public GetMyIDRecordListRsEntity createFromParcel(Parcel p) {
            GetMyIDRecordListRsEntity s = new GetMyIDRecordListRsEntity();
            // Parcel values carry no names, so position alone decides which field a string lands
            // in. Swapping two reads, or adding a field to only one of the two methods, shifts
            // every later field.
            s.sku = p.readString();
            s.pcount = p.readString();
            s.status = p.readString();
            s.time = p.readString();
            s.goodspic = p.readString();
            s.goodsname = p.readString();
            s.total = p.readString();
            s.difference = p.readString();
            s.ratio = p.readString();
            s.jcount = p.readString();
            s.rewardcode = p.readString();
            s.type = p.readString();
            s.newtime = p.readString();
            return s;
        }

        @Override
        public GetMyIDRecordListRsEntity[] newArray(int size) {
            return new GetMyIDRecordListRsEntity[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createFromParcel, and a null field is written as a null string
        // and read back as null.
        dest.writeString(sku);
        dest.writeString(pcount);
        dest.writeString(status);
        dest.writeString(time);
        dest.writeString(goodspic);
        dest.writeString(goodsname);
        dest.writeString(total);
        dest.writeString(difference);
        dest.writeString(ratio);
        dest.writeString(jcount);
        dest.writeString(rewardcode);
        dest.writeString(type);
        dest.writeString(newtime);
    }
}
