package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge description response. Only result, msg and payremind are parcelled. Key, iplist, rlist,
 * list and alist are not written, so a copy taken from a Parcel loses them.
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
     * The three writes must stay in the same order as the three reads below.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.payremind);
    }

    public static final Parcelable.Creator<GetRechargeDesListRs> CREATOR = new Parcelable.Creator<GetRechargeDesListRs>() {
        @Override public GetRechargeDesListRs createFromParcel(Parcel source) {
            GetRechargeDesListRs rs = new GetRechargeDesListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.payremind = source.readString();
            return rs;
        }

        @Override public GetRechargeDesListRs[] newArray(int size) {
            return new GetRechargeDesListRs[size];
        }
    };
}
