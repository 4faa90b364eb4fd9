/*
 * Wraps one GetIDGoodsInfoEntity in a response with result and msg, and moves the three through a
 * Parcel in the same order both ways.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDGoodsInfoRs implements Parcelable {

    public String result;

    public String msg;
    public GetIDGoodsInfoEntity key;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // writeValue tags the value with its type and, for a Parcelable, its class name, so
        // readValue needs this class loader; a null key comes back as null.
        dest.writeValue(this.key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetIDGoodsInfoRs> CREATOR = new Creator<GetIDGoodsInfoRs>() {
        @Override
        public GetIDGoodsInfoRs createFromParcel(Parcel source) {
            GetIDGoodsInfoRs entity = new GetIDGoodsInfoRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            entity.key = (GetIDGoodsInfoEntity) source.readValue(GetIDGoodsInfoEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public GetIDGoodsInfoRs[] newArray(int size) {
            return new GetIDGoodsInfoRs[size];
        }
    };
}
