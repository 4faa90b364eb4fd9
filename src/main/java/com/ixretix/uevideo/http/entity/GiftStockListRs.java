package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Gift stock response. Only result and msg take part in parcelling.
 */
public class GiftStockListRs implements Parcelable {
    public String result;
    public String msg;

    public GiftStockListRsKeyEntity key;
    public ArrayList<GiftStyleTitleEntity> newlist;
    public ArrayList<GiftStyleTitleEntity> flist;
    public ArrayList<GoodsListRsEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is result then msg, and CREATOR mirrors it.
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    public static final Parcelable.Creator<GiftStockListRs> CREATOR = new Parcelable.Creator<GiftStockListRs>() {
        @Override
        public GiftStockListRs createFromParcel(Parcel source) {
            // An unparcelled instance has key and all three lists null.
            GiftStockListRs rs = new GiftStockListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override
        public GiftStockListRs[] newArray(int size) {
            return new GiftStockListRs[size];
        }
    };
}
