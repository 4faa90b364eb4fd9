/*
 * Holds one medal entry of GetMedalListRs as five strings and carries it across a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMedalListRsEntity implements Parcelable {

    public String medalid;// 勋章ID
    public String medalurl;// 勋章URL
    public String isvalid;// 是否已点亮
    public String medalcount;// 拥有的勋章数量
    public String medalname;// 勋章名字

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, medalid, medalurl, isvalid, medalcount,
        // medalname. A Parcel carries no field names, so createFromParcel must read in the same
        // sequence or values land in the wrong fields.
        dest.writeString(medalid);
        dest.writeString(medalurl);
        dest.writeString(isvalid);
        dest.writeString(medalcount);
        dest.writeString(medalname);
    }

    public static final Parcelable.Creator<GetMedalListRsEntity> CREATOR = new Parcelable.Creator<GetMedalListRsEntity>() {
        public GetMedalListRsEntity createFromParcel(Parcel in) {
            // Each readString returns null where null was written, so a missing field comes
            // through the round trip as null.
            GetMedalListRsEntity p = new GetMedalListRsEntity();
            p.medalid = in.readString();
            p.medalurl = in.readString();
            p.isvalid = in.readString();
            p.medalcount = in.readString();
            p.medalname = in.readString();
            return p;
        }

        public GetMedalListRsEntity[] newArray(int size) {
            return new GetMedalListRsEntity[size];
        }
    };

}
