/*
 * Carries a result string, a msg string and a list of GetIDGoodsInfoEntity across a Parcel. The
 * list goes through writeList, which tags each element with its type and class name.
 * createFromParcel must therefore give readArrayList a class loader that can find
 * GetIDGoodsInfoEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetIDingListV7Rs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetIDGoodsInfoEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // A null list is written as a length of -1 and reads back as null.
        dest.writeList(list);
    }

    public static final Parcelable.Creator<GetIDingListV7Rs> CREATOR = new Parcelable.Creator<GetIDingListV7Rs>() {
        public GetIDingListV7Rs createFromParcel(Parcel in) {
            GetIDingListV7Rs p = new GetIDingListV7Rs();
            p.result = in.readString();
            p.msg = in.readString();
            p.list = in.readArrayList(GetIDGoodsInfoEntity.class.getClassLoader());
            return p;
        }

        public GetIDingListV7Rs[] newArray(int size) {
            return new GetIDingListV7Rs[size];
        }
    };

}
