/*
 * Aggregates a recharge description reply: status strings, a key object, and four typed lists of
 * pay types, discount rows, description rows and hall activities. writeToParcel and CREATOR
 * flatten and rebuild these through nested Parcelable calls, and each element type supplies its
 * own CREATOR. Changes inside an element class's parcel layout therefore need no edits here.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge description response. result, msg, payremind, key, iplist, rlist, list and alist are
 * parcelled.
 */
public class GetRechargeDesListRs implements Parcelable {

    public String                               result;
    public String                               msg;
    public String                               payremind;
    public GetRechargeDesKeyEntity              key;
    public List<GetRechargePayTypetEntity>      iplist;
    public List<GetRechargeDiscountRadio>       rlist;
    public List<GetRechargeDesListEntity>       list;
    public ArrayList<GetHallActivityListEntity> alist;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The writes must stay in the same order as the reads below.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.payremind);
        // writeParcelable stores the class name before the object, so readParcelable needs a class
        // loader that can find GetRechargeDesKeyEntity. A null key is written as a null name and
        // read back as null.
        dest.writeParcelable(this.key, flags);
        dest.writeTypedList(this.iplist);
        dest.writeTypedList(this.rlist);
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.alist);
    }

    public static final Parcelable.Creator<GetRechargeDesListRs> CREATOR = new Parcelable.Creator<GetRechargeDesListRs>() {
        @Override public GetRechargeDesListRs createFromParcel(Parcel source) {
            GetRechargeDesListRs rs = new GetRechargeDesListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.payremind = source.readString();
            rs.key = source.readParcelable(GetRechargeDesKeyEntity.class.getClassLoader());
            // iplist and rlist are declared as List but are rebuilt as ArrayList by
            // createTypedArrayList, which the element CREATOR fills one entry at a time.
            rs.iplist = source.createTypedArrayList(GetRechargePayTypetEntity.CREATOR);
            rs.rlist = source.createTypedArrayList(GetRechargeDiscountRadio.CREATOR);
            rs.list = source.createTypedArrayList(GetRechargeDesListEntity.CREATOR);
            rs.alist = source.createTypedArrayList(GetHallActivityListEntity.CREATOR);
            return rs;
        }

        @Override public GetRechargeDesListRs[] newArray(int size) {
            return new GetRechargeDesListRs[size];
        }
    };
}
