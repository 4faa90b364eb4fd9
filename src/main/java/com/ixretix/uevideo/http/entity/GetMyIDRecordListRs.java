package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only result and msg are parcelled; list is lost and comes back null.
 */
public class GetMyIDRecordListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<GetMyIDRecordListRsEntity> list;

    public static final Creator<GetMyIDRecordListRs> CREATOR = new Creator<GetMyIDRecordListRs>(){

        @Override
        public GetMyIDRecordListRs createFromParcel(Parcel p) {
            // Reads must follow the write order: result, then msg.
            GetMyIDRecordListRs s = new GetMyIDRecordListRs();
            s.result = p.readString();
            s.msg = p.readString();
            return s;
        }

        @Override
        public GetMyIDRecordListRs[] newArray(int size) {
            return new GetMyIDRecordListRs[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }
}
