/*
 * Parcelable record for one user in the friend search results, holding identity, level, family,
 * room and display fields as strings, plus a RichKeyEntity. writeToParcel writes 27 strings and
 * createFromParcel reads them back in the identical order. That parcel order differs from the
 * declaration order, and richkey and roomtype are not part of the parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FindFriendInfoRsEntity implements Parcelable {
    public String userid;
    public String username;
    public String aglevel;
    public String agshortname;
    public String agtype;
    public String talentlevel;
    public String richlever;

    public String headiconurl;
    public String medalmark;
    public String prettycode;

    public String roomid;
    public String roomVedioLink;
    public String roomisonline;
    public String roomname;
    public String roomricheslevel;
    public String roomtalentlevel;
    public String roomheadiconurl;
    public String roomrole;

    /**
     * Not written to the parcel, so it is null on an instance built by CREATOR.
     */
    public RichKeyEntity richkey;
    public String keyword;//搜索关键字
    /**
     * Also left out of the parcel; after unparceling it is null.
     */
    public String roomtype;//房间的类型
    public String role;//0：正常观众；本房间--1：房管；2：家族副长；3：家族长；4：军师；5：家族所属房间--1：副长；2：族长；房间还有6：副房管；7：家族助理；
    public String agvaluelevel;//家族排行
    public String shinelevel;// 头像挂件
    public String roomimage;//房间首页图片
    public String leveltype;//等级细类性型，例如60，70级等
    public String sociatyshortname;//是否名门贵族
    public String sociatyvaluelevel;//名门贵族排行
    public String sociatylevel;//名门贵族

    /**
     * The Android framework finds CREATOR by name. createFromParcel starts from the default
     * constructor and fills fields in writeToParcel's order, so any new field must be added at the
     * same position in both methods.
     */
    public static final Creator<FindFriendInfoRsEntity> CREATOR = new Creator<FindFriendInfoRsEntity>() {
        @Override
        public FindFriendInfoRsEntity createFromParcel(Parcel in) {
            FindFriendInfoRsEntity item = new FindFriendInfoRsEntity();
            item.userid = in.readString();
            item.username = in.readString();
            item.aglevel = in.readString();
            item.agshortname = in.readString();
            item.agtype = in.readString();
            item.talentlevel = in.readString();
            item.richlever = in.readString();
            item.headiconurl = in.readString();
            item.medalmark = in.readString();
            item.prettycode = in.readString();
            item.roomid = in.readString();
            item.roomVedioLink = in.readString();
            item.roomisonline = in.readString();
            item.roomname = in.readString();
            item.roomricheslevel = in.readString();
            item.roomtalentlevel = in.readString();
            item.roomheadiconurl = in.readString();
            item.roomrole = in.readString();
            // keyword is read right after roomrole even though it is declared after richkey,
            // because reading follows the write order, not the declaration order.
            item.keyword = in.readString();
            item.role = in.readString();
            item.agvaluelevel = in.readString();
            item.shinelevel = in.readString();
            item.roomimage = in.readString();
            item.leveltype = in.readString();
            item.sociatyshortname = in.readString();
            item.sociatyvaluelevel = in.readString();
            item.sociatylevel = in.readString();
            return item;
        }

        @Override
        public FindFriendInfoRsEntity[] newArray(int size) {
            return new FindFriendInfoRsEntity[size];
        }
    };

    /**
     * 0 since only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence defines the parcel layout: userid through prettycode, then the room fields,
     * then keyword, role and the level and sociaty fields. Moving one line here without the
     * matching line in createFromParcel shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(aglevel);
        dest.writeString(agshortname);
        dest.writeString(agtype);
        dest.writeString(talentlevel);
        dest.writeString(richlever);
        dest.writeString(headiconurl);
        dest.writeString(medalmark);
        dest.writeString(prettycode);
        dest.writeString(roomid);
        dest.writeString(roomVedioLink);
        dest.writeString(roomisonline);
        dest.writeString(roomname);
        dest.writeString(roomricheslevel);
        dest.writeString(roomtalentlevel);
        dest.writeString(roomheadiconurl);
        dest.writeString(roomrole);
        dest.writeString(keyword);
        dest.writeString(role);
        dest.writeString(agvaluelevel);
        dest.writeString(shinelevel);
        dest.writeString(roomimage);
        dest.writeString(leveltype);
        dest.writeString(sociatyshortname);
        dest.writeString(sociatyvaluelevel);
        dest.writeString(sociatylevel);
    }
}
