/*
 * Holds the profile, level, permission and family details of one room user and moves them through
 * an Android Parcel. Fifty String fields are declared, but writeToParcel writes only forty of them
 * and CREATOR reads the same forty back in the same order. That order differs in places from the
 * order of the declarations. The parcel keeps values without names, so the two lists are the only
 * contract between writer and reader.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUserInfoRsEntity implements Parcelable {

    public String userid;
    public String username;
    public String useriddes;
    public String talentlevel;
    public String richeslevel;
    public String experiencelevel;
    public String role;
    public String headiconurl;
    public String aglevel;
    public String agshortname;
    public String isonstealth;
    public String prettycode;
    public String shinelevel;
    public String agvaluelevel;
    public String d_clevel;
    public String d_clevel_rate;
    public String d_clevel_des;
    public String d_blevel;
    public String d_blevel_rate;
    public String d_blevel_des;
    public String ischatdes;
    public String isban;
    public String isbandes;
    public String islbtn;
    public String isrbtn;
    public String isgiftdes;
    public String iskick;
    public String iskickdes;
    public String isattention;
    /**
     * agname through agheadiconurl, and getgift below, are neither written by writeToParcel nor
     * read by CREATOR, so after a parcel round trip they are null even if they were set before.
     */
    public String agname;
    public String age;
    public String address;
    public String sex;
    public String agtype;
    public String richlever;
    public String agvalue;
    public String agtotalvalue;
    public String agheadiconurl;
    public String medalmark;
    public String getgift;
    public String d_leveurl;
    public String issprogress;
    public String progressdes;
    public String leveltype;
    public String sociatyshortname;//主持会长家族简称
    public String sociatyvaluelevel;//主持会长家族等级
    public String sociatylevel;//主播会长家族头衔
    /**
     * These three are last in both the read and the write lists; a field appended at the end of
     * both lists leaves every earlier value in place.
     */
    public String isbannew;
    public String isbannewdes;
    public String isbanstatus;

    public static final Creator<RoomUserInfoRsEntity> CREATOR = new Creator<RoomUserInfoRsEntity>() {

        @Override
        public RoomUserInfoRsEntity createFromParcel(Parcel source) {
            // Starts from a blank instance, so the ten fields that are not parcelled stay null in
            // the copy.
            RoomUserInfoRsEntity object = new RoomUserInfoRsEntity();
            object.userid = source.readString();
            object.username = source.readString();
            object.useriddes = source.readString();
            object.talentlevel = source.readString();
            object.richeslevel = source.readString();
            object.experiencelevel = source.readString();
            object.role = source.readString();
            object.headiconurl = source.readString();
            object.aglevel = source.readString();
            object.agshortname = source.readString();
            object.isonstealth = source.readString();
            // medalmark comes right after isonstealth because writeToParcel writes it there; only
            // the write order matters, not where the field is declared.
            object.medalmark = source.readString();
            object.prettycode = source.readString();
            object.shinelevel = source.readString();
            object.agvaluelevel = source.readString();
            object.d_clevel = source.readString();
            object.d_clevel_rate = source.readString();
            object.d_clevel_des = source.readString();
            object.d_blevel = source.readString();
            object.d_blevel_rate = source.readString();
            object.d_blevel_des = source.readString();
            object.ischatdes = source.readString();
            // isgiftdes comes before isban, and islbtn and isrbtn after iskickdes, mirroring the
            // write list rather than the declarations.
            object.isgiftdes = source.readString();
            object.isban = source.readString();
            object.isbandes = source.readString();
            object.iskick = source.readString();
            object.iskickdes = source.readString();
            object.islbtn = source.readString();
            object.isrbtn = source.readString();
            object.isattention = source.readString();
            object.d_leveurl = source.readString();
            object.issprogress = source.readString();
            object.progressdes = source.readString();
            object.leveltype = source.readString();
            object.sociatyshortname = source.readString();
            object.sociatyvaluelevel = source.readString();
            object.sociatylevel = source.readString();
            object.isbannew = source.readString();
            object.isbannewdes = source.readString();
            object.isbanstatus = source.readString();
            return object;
        }

        @Override
        public RoomUserInfoRsEntity[] newArray(int size) {
            return new RoomUserInfoRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly forty strings; adding, removing or moving one here without the same change in
     * createFromParcel shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(useriddes);
        dest.writeString(talentlevel);
        dest.writeString(richeslevel);
        dest.writeString(experiencelevel);
        dest.writeString(role);
        dest.writeString(headiconurl);
        dest.writeString(aglevel);
        dest.writeString(agshortname);
        dest.writeString(isonstealth);
        dest.writeString(medalmark);
        dest.writeString(prettycode);
        dest.writeString(shinelevel);
        dest.writeString(agvaluelevel);
        dest.writeString(d_clevel);
        dest.writeString(d_clevel_rate);
        dest.writeString(d_clevel_des);
        dest.writeString(d_blevel);
        dest.writeString(d_blevel_rate);
        dest.writeString(d_blevel_des);
        dest.writeString(ischatdes);
        dest.writeString(isgiftdes);
        dest.writeString(isban);
        dest.writeString(isbandes);
        dest.writeString(iskick);
        dest.writeString(iskickdes);
        dest.writeString(islbtn);
        dest.writeString(isrbtn);
        dest.writeString(isattention);
        dest.writeString(d_leveurl);
        dest.writeString(issprogress);
        dest.writeString(progressdes);
        dest.writeString(leveltype);
        dest.writeString(sociatyshortname);
        dest.writeString(sociatyvaluelevel);
        dest.writeString(sociatylevel);
        dest.writeString(isbannew);
        dest.writeString(isbannewdes);
        dest.writeString(isbanstatus);
    }
}
