/*
 * Holds result and msg strings and a list of GetMyIDRecordListRsEntity, and copies them through a
 * Parcel. Each list element goes through GetMyIDRecordListRsEntity's writeToParcel and CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result, msg and list are parcelled.
 */
public class GetMyIDRecordListRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<GetMyIDRecordListRsEntity> list;

    public static final Creator<GetMyIDRecordListRs> CREATOR = new Creator<GetMyIDRecordListRs>(){

        @Override
        public GetMyIDRecordListRs createFromParcel(Parcel p) {
            // Reads must follow the write order: result, msg, then list.
            GetMyIDRecordListRs s = new GetMyIDRecordListRs();
            s.result = p.readString();
            s.msg = p.readString();
            // createTypedArrayList reads the length written by writeTypedList, so a null list
            // returns as null and an empty one as an empty ArrayList.
            s.list = p.createTypedArrayList(GetMyIDRecordListRsEntity.CREATOR);
            return s;
        }

        @Override
        public GetMyIDRecordListRs[] newArray(int size) {
            return new GetMyIDRecordListRs[size];
        }};

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeTypedList(list);
    }
}
