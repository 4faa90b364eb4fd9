/*
 * Parcelable result of the guild member list call, holding a status, a message and two typed lists
 * of AGMemberListRsEntity so the whole reply can be passed through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公会用户列表
 */

public class AGMemberListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<AGMemberListRsEntity> memberlist;// 会长亲信
    public ArrayList<AGMemberListRsEntity> officerlist;// 会成员

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * result, msg, memberlist and officerlist go into the parcel, in that order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.msg);
        parcel.writeTypedList(this.memberlist);
        parcel.writeTypedList(this.officerlist);
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them; swapping any two reads would
     * shift every later value.
     */
    public static final Creator<AGMemberListRs> CREATOR = new Creator<AGMemberListRs>() {
        @Override
        public AGMemberListRs createFromParcel(Parcel parcel) {
            AGMemberListRs msgRs = new AGMemberListRs();
            msgRs.result = parcel.readString();
            msgRs.msg = parcel.readString();
            // A list written as null comes back as null here, since writeTypedList marks it with a
            // length of -1 and createTypedArrayList returns null for that length.
            msgRs.memberlist = parcel.createTypedArrayList(AGMemberListRsEntity.CREATOR);
            msgRs.officerlist = parcel.createTypedArrayList(AGMemberListRsEntity.CREATOR);
            return msgRs;
        }

        @Override
        public AGMemberListRs[] newArray(int i) {
            return new AGMemberListRs[i];
        }
    };
}
