/*
 * One member row from the guild member list, carried inside AGMemberListRs. All twelve fields are
 * strings and are written to and read from a Parcel in one fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会用户列表
 */

public class AGMemberListRsEntity implements Parcelable {

    public String userid;
    public String username;// 用户名称
    public String talentlevel;// 才艺等级
    public String richlever;// 富豪等级
    public String headiconurl;// 用户头像
    public String role;// 用户角色
    public String positon;// 0=预备会员,1=普通会员,2=亲信,3=理事,4=副会长,5=会长,6=魅力排行榜第一名,7=观察员
    public String value;// 预备会员到普通会员需要的魅力值
    public String offcondition;// 官阶条件
    public String offtype;// 官阶类型
    public String positonname;// 职位名称
    public String agid;

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve strings in declaration order; CREATOR below reads them back in the same
     * order, so a field added here must be added at the same place there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userid);
        parcel.writeString(this.username);
        parcel.writeString(this.talentlevel);
        parcel.writeString(this.richlever);
        parcel.writeString(this.headiconurl);
        parcel.writeString(this.role);
        parcel.writeString(this.positon);
        parcel.writeString(this.value);
        parcel.writeString(this.offcondition);
        parcel.writeString(this.offtype);
        parcel.writeString(this.positonname);
        parcel.writeString(this.agid);
    }

    /**
     * Rebuilds an entity by reading the twelve strings in the order writeToParcel used; a string
     * written as null reads back as null.
     */
    public static final Creator<AGMemberListRsEntity> CREATOR = new Creator<AGMemberListRsEntity>() {
        @Override
        public AGMemberListRsEntity createFromParcel(Parcel parcel) {
            AGMemberListRsEntity msgRs = new AGMemberListRsEntity();
            msgRs.userid = parcel.readString();
            msgRs.username = parcel.readString();
            msgRs.talentlevel = parcel.readString();
            msgRs.richlever = parcel.readString();
            msgRs.headiconurl = parcel.readString();
            msgRs.role = parcel.readString();
            msgRs.positon = parcel.readString();
            msgRs.value = parcel.readString();
            msgRs.offcondition = parcel.readString();
            msgRs.offtype = parcel.readString();
            msgRs.positonname = parcel.readString();
            msgRs.agid = parcel.readString();
            return msgRs;
        }

        @Override
        public AGMemberListRsEntity[] newArray(int i) {
            return new AGMemberListRsEntity[i];
        }
    };
}
