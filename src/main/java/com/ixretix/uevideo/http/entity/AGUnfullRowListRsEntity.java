/*
 * One vacant position, an id and a display name, parceled as two strings with position always
 * written and read first.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGUnfullRowListRsEntity implements Parcelable {

    public String position;// 职位Id
    public String positionname;// 职位名称

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes position then positionname; createFromParcel reads them in that order, so reordering
     * one side alone would swap the two values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.position);
        parcel.writeString(this.positionname);
    }

    public static final Creator<AGUnfullRowListRsEntity> CREATOR = new Creator<AGUnfullRowListRsEntity>() {
        @Override
        public AGUnfullRowListRsEntity createFromParcel(Parcel parcel) {
            AGUnfullRowListRsEntity msgRs = new AGUnfullRowListRsEntity();
            msgRs.position = parcel.readString();
            msgRs.positionname = parcel.readString();
            return msgRs;
        }

        @Override
        public AGUnfullRowListRsEntity[] newArray(int i) {
            return new AGUnfullRowListRsEntity[i];
        }
    };
}
