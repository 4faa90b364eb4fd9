/*
 * Carries the gift stock response, made of status strings, a balance key object and three typed
 * lists, through a Parcel. The key goes through writeParcelable and readParcelable with its class
 * loader. Each list goes through writeTypedList and createTypedArrayList with the element's
 * CREATOR. newlist and flist share the GiftStyleTitleEntity type, so their order is the only thing
 * that keeps them apart.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Gift stock response. result, msg, key and the three lists take part in parcelling.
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
        // Write order is result, msg, key, newlist, flist, list, and CREATOR mirrors it.
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // A null key is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(this.key, flags);
        dest.writeTypedList(this.newlist);
        dest.writeTypedList(this.flist);
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<GiftStockListRs> CREATOR = new Parcelable.Creator<GiftStockListRs>() {
        @Override
        public GiftStockListRs createFromParcel(Parcel source) {
            GiftStockListRs rs = new GiftStockListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.key = source.readParcelable(GiftStockListRsKeyEntity.class.getClassLoader());
            // createTypedArrayList builds a new list, so no list needs to exist beforehand. A list
            // written as null reads back as null here, not as an empty list.
            rs.newlist = source.createTypedArrayList(GiftStyleTitleEntity.CREATOR);
            // Read right after newlist. Swapping the two reads would swap the lists without any
            // error, since both use the same element type.
            rs.flist = source.createTypedArrayList(GiftStyleTitleEntity.CREATOR);
            rs.list = source.createTypedArrayList(GoodsListRsEntity.CREATOR);
            return rs;
        }

        @Override
        public GiftStockListRs[] newArray(int size) {
            return new GiftStockListRs[size];
        }
    };
}
