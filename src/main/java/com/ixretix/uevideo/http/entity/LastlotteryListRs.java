/*
 * Carries a result code, a message and a list of LastlotteryListRsEntity records across a Parcel.
 * The list is written with writeTypedList and rebuilt element by element through the entity's
 * CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg and list are parcelled.
 */
public class LastlotteryListRs implements Parcelable {

    public String result;						// 返回结果
    public String msg;						// 错误详情信息

    public ArrayList<LastlotteryListRsEntity> list;

    public static final Parcelable.Creator<LastlotteryListRs> CREATOR = new Parcelable.Creator<LastlotteryListRs>() {
        @Override
        public LastlotteryListRs createFromParcel(Parcel source) {
            LastlotteryListRs rs = new LastlotteryListRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // createTypedArrayList returns null when a null list was written, so readers must
            // allow for a null list. Unlike LoginByPhoneRs, this class creates no empty list up
            // front.
            rs.list = source.createTypedArrayList(LastlotteryListRsEntity.CREATOR);
            return rs;
        }

        @Override
        public LastlotteryListRs[] newArray(int size) {
            return new LastlotteryListRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // Each element is written by LastlotteryListRsEntity.writeToParcel, preceded by the
        // element count.
        dest.writeTypedList(list);
    }
}
