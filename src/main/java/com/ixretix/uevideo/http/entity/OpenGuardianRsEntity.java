/*
 * Holds thirteen string fields of a server reply and lets them cross Android component boundaries
 * as a Parcel. writeToParcel writes every field in declaration order, and CREATOR reads them back
 * in that same order into a new instance, so the two lists must stay aligned. Adding, removing or
 * reordering a field on one side only shifts every later value into the wrong field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGuardianRsEntity implements Parcelable {

    public String status;
    public String role;
    public String userid;
    public String username;
    public String iskeeppay;
    public String type;
    public String time;
    public String myGold;
    public String reward;
    public String d_clevel;
    public String guardanimiinfo;
    public String title;
    public String des;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A Parcel is positional and stores no field names; a null string is written as a null
        // marker and reads back as null.
        dest.writeString(status);
        dest.writeString(role);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(iskeeppay);
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(myGold);
        dest.writeString(reward);
        dest.writeString(d_clevel);
        dest.writeString(guardanimiinfo);
        dest.writeString(title);
        dest.writeString(des);

    }

    public static final Parcelable.Creator<OpenGuardianRsEntity> CREATOR = new Parcelable.Creator<OpenGuardianRsEntity>() {
        @Override
        public OpenGuardianRsEntity createFromParcel(Parcel source) {
            // The instance is built with the no-argument constructor and filled field by field, so
            // the class needs no Parcel constructor.
            OpenGuardianRsEntity stuff = new OpenGuardianRsEntity();
            stuff.status = source.readString();
            stuff.role = source.readString();
            stuff.userid = source.readString();
            stuff.username = source.readString();
            stuff.iskeeppay = source.readString();
            stuff.type = source.readString();
            stuff.time = source.readString();
            stuff.myGold = source.readString();
            stuff.reward = source.readString();
            stuff.d_clevel = source.readString();
            stuff.guardanimiinfo = source.readString();
            stuff.title = source.readString();
            stuff.des = source.readString();
            return stuff;
        }

        @Override
        public OpenGuardianRsEntity[] newArray(int size) {
            return new OpenGuardianRsEntity[size];
        }
    };
}
