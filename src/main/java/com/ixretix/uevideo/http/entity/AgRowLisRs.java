/*
 * Parcelable reply holding a status, a message and a typed list of AgRowListEntity, which must
 * supply the CREATOR used when reading.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AgRowLisRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<AgRowListEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * result, msg and list are parceled.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.msg);
        parcel.writeTypedList(this.list);
    }

    /**
     * Reads in writeToParcel's order; createTypedArrayList returns null for a list written as null
     * and an empty list for one written empty.
     */
    public static final Creator<AgRowLisRs> CREATOR = new Creator<AgRowLisRs>() {
        @Override
        public AgRowLisRs createFromParcel(Parcel parcel) {
            AgRowLisRs msgRs = new AgRowLisRs();
            msgRs.result = parcel.readString();
            msgRs.msg = parcel.readString();
            msgRs.list = parcel.createTypedArrayList(AgRowListEntity.CREATOR);
            return msgRs;
        }

        @Override
        public AgRowLisRs[] newArray(int i) {
            return new AgRowLisRs[i];
        }
    };
}
