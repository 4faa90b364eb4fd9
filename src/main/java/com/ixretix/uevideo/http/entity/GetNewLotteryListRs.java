/*
 * Holds result and msg strings and a list of LastlotteryListRsEntity, and copies them through a
 * Parcel. Each element goes through LastlotteryListRsEntity's own writeToParcel and CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelling keeps result, msg and list.
 */
public class GetNewLotteryListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<LastlotteryListRsEntity> list;

    public static final Creator<GetNewLotteryListRs> CREATOR = new Creator<GetNewLotteryListRs>(){

        @Override
        public GetNewLotteryListRs createFromParcel(Parcel p) {
            // Read order result, msg, then list, matching writeToParcel.
            GetNewLotteryListRs s = new GetNewLotteryListRs();
            s.result = p.readString();
            s.msg = p.readString();
            // writeTypedList writes the size first, and -1 for a null list, so
            // createTypedArrayList returns null for a null list and an empty list for an empty
            // one.
            s.list = p.createTypedArrayList(LastlotteryListRsEntity.CREATOR);
            return s;
        }

        @Override
        public GetNewLotteryListRs[] newArray(int size) {
            return new GetNewLotteryListRs[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
    }
}
