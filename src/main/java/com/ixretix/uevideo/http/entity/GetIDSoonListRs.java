package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response holder with a result, a message and a list of GetIDSoonEntity items.
 */
public class GetIDSoonListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetIDSoonEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeList(list);
    }

    public static final Parcelable.Creator<GetIDSoonListRs> CREATOR = new Parcelable.Creator<GetIDSoonListRs>() {
        public GetIDSoonListRs createFromParcel(Parcel in) {
            // Reads mirror the write order, result, msg, then list. A new parceled field must be added at
            // the same position on both sides.
            GetIDSoonListRs p = new GetIDSoonListRs();
            p.result = in.readString();
            p.msg = in.readString();
            p.list = in.readArrayList(GetIDSoonEntity.class.getClassLoader());
            return p;
        }

        public GetIDSoonListRs[] newArray(int size) {
            return new GetIDSoonListRs[size];
        }
    };

}
