/*
 * Parcelable payload of nine strings describing a group and the user's position in it, written and
 * read in one shared order from groupid to agtype.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建公会返回的key实体
 */
public class CreateAGRsEntity implements Parcelable {

    public String groupid; //公会ID
    public String aglevel;    //等级
    public String agname;
    public String agshortname;
    public String agvalue;       //魅力值
    public String mypositon;     //公会的职位1为公会长，2为会长，3为副会长，4为管理员，5为普通会员，6为非成员
    public String mypositonname; //公会的职位
    public String isreceive;    //能否接收信息
    public String agtype;     //1为管理  2为会长


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order groupid, aglevel, agname, agshortname, agvalue, mypositon,
        // mypositonname, isreceive, agtype must match createFromParcel; a new field has to be
        // added at the same position in both.
        dest.writeString(groupid);
        dest.writeString(aglevel);
        dest.writeString(agname);
        dest.writeString(agshortname);
        dest.writeString(agvalue);
        dest.writeString(mypositon);
        dest.writeString(mypositonname);
        dest.writeString(isreceive);
        dest.writeString(agtype);
    }

    public static final Parcelable.Creator<CreateAGRsEntity> CREATOR = new Parcelable.Creator<CreateAGRsEntity>() {

        @Override
        public CreateAGRsEntity createFromParcel(Parcel source) {
            // Each readString takes the next string in sequence, so a field read out of place
            // receives its neighbour's value; swapping the agname and agshortname reads would
            // exchange those two values.
            CreateAGRsEntity c = new CreateAGRsEntity();
            c.groupid = source.readString();
            c.aglevel = source.readString();
            c.agname = source.readString();
            c.agshortname = source.readString();
            c.agvalue = source.readString();
            c.mypositon = source.readString();
            c.mypositonname = source.readString();
            c.isreceive = source.readString();
            c.agtype = source.readString();
            return c;
        }

        @Override
        public CreateAGRsEntity[] newArray(int size) {
            return new CreateAGRsEntity[size];
        }
    };
}
