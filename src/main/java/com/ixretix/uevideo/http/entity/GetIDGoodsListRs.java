/*
 * Carries a goods list response, result, msg and a list of GetIDGoodsInfoEntity, parcelled as two
 * strings followed by the list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetIDGoodsListRs implements Parcelable {

    public String result;

    public String msg;
    public ArrayList<GetIDGoodsInfoEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // writeList stores each entity through writeValue with its class name, so readArrayList
        // rebuilds them with GetIDGoodsInfoEntity's loader; a null list reads back as null.
        dest.writeList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetIDGoodsListRs> CREATOR = new Creator<GetIDGoodsListRs>() {
        @Override
        public GetIDGoodsListRs createFromParcel(Parcel source) {
            GetIDGoodsListRs entity = new GetIDGoodsListRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            entity.list = source.readArrayList(GetIDGoodsInfoEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public GetIDGoodsListRs[] newArray(int size) {
            return new GetIDGoodsListRs[size];
        }
    };
}
