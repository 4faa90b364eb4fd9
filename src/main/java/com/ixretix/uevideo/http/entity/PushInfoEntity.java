/*
 * Content of a push-info reply, the key of PushInfoResult. It is a wide record of mostly string
 * fields plus several typed lists and nested entities. For Parcelable, writeToParcel and the
 * protected constructor move a fixed subset of these fields in one shared order, and CREATOR
 * rebuilds instances through that constructor. Only the fields they name survive a Parcel round
 * trip; any other field keeps its default of null in the rebuilt object.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushInfoEntity implements Parcelable
{
    /**
     * Counts, times, levels and scores here are held as text, so any numeric use must parse them
     * and handle null or non-numeric values.
     */
    public String kicktime;
    public String banchattime;
    public UserLimitEntity r_auth;
    public String userpopular;
    public String leveltype;

    public String count;
    public String groupid;
    public GetDialogInfoEntity vlogin_key;

    //水印
    public String watermark;
    public FunctionItem taskkey;


    //活动
    public String hactivity;
    public ArrayList<MsgbgeffectEntity> msgbgeffectlist;
    public String agshortname;

    public String d_clevel;
    public String d_blevel;

    public String startcount;
    public ArrayList<RoomGiftRankEntity> grlist;
    public String brcount;


    public ArrayList<FunctionItem> addlist;

    public ArrayList<ActivityEntiry> alist;
    public ArrayList<AboutBallon> blist;
    public String type;// 广播类型：小喇叭飘屏，背包礼物飘屏

    public String guardanimiinfo;       //守护添加动画URL
    public String s_title;
    public String s_content;
    public String s_image;
    public String s_url;

    //礼物飘屏
    public String des;
    public String pushurl;

    //座驾样式
    public String caraniminfo;

    public String carcontent;


    public String pktime;
    public String pkstyledes;
    public String lvalue;
    public String rvalue;
    public String servermark;
    //pk结束动画
    public String isoveranim;
    public String f_roomVedioLink;
    public String f_roomid;
    public String f_roomimage;
    public String f_userimage;
    public String micstyle;

    public ArrayList<RedInfoEntity> redlist;

    public String bgeffecturl; //房间背景位置索引+坐标+图片名;房间背景透明度;鼠标移动与点击音效;播放次数

    //点亮龙珠活动
    public String dragonbgimg; //点亮龙珠背景图
    public String dragonkillurl; //点亮龙珠动画
    /**
     * energyrate and dragonenergy are both strings; any arithmetic on them needs parsing first,
     * and either may be null.
     */
    public String energyrate; //龙珠每1点能量兑换1炮火
    public String dragonenergy; //龙珠当前总能量


    /**
     * The order is ten strings from kicktime to brcount, then alist and blist, then twenty-three
     * strings from type to dragonenergy; writeToParcel uses the same order, and both must change
     * together.
     */
    protected PushInfoEntity(Parcel in)
    {
        kicktime = in.readString();
        banchattime = in.readString();
        userpopular = in.readString();
        count = in.readString();
        groupid = in.readString();
        agshortname = in.readString();
        d_clevel = in.readString();
        d_blevel = in.readString();
        startcount = in.readString();
        brcount = in.readString();
        // createTypedArrayList builds each element through that class's CREATOR and returns null
        // when writeTypedList was given a null list.
        alist = in.createTypedArrayList(ActivityEntiry.CREATOR);
        blist = in.createTypedArrayList(AboutBallon.CREATOR);
        type = in.readString();
        des = in.readString();
        pushurl = in.readString();
        s_title = in.readString();
        s_content = in.readString();
        s_image = in.readString();
        s_url = in.readString();
        pktime = in.readString();
        pkstyledes = in.readString();
        lvalue = in.readString();
        rvalue = in.readString();
        servermark = in.readString();
        isoveranim = in.readString();
        f_roomVedioLink = in.readString();
        f_roomid = in.readString();
        f_roomimage = in.readString();
        f_userimage = in.readString();
        micstyle = in.readString();
        bgeffecturl = in.readString();
        dragonbgimg = in.readString();
        dragonkillurl = in.readString();
        energyrate = in.readString();
        dragonenergy = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR; it delegates to the protected
     * constructor so the read order lives in one place.
     */
    public static final Creator<PushInfoEntity> CREATOR = new Creator<PushInfoEntity>()
    {
        @Override
        public PushInfoEntity createFromParcel(Parcel in)
        {
            return new PushInfoEntity(in);
        }

        @Override
        public PushInfoEntity[] newArray(int size)
        {
            return new PushInfoEntity[size];
        }
    };

    /**
     * 0 means the Parcel form contains no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // flags is not consulted; this sequence defines the Parcel layout the constructor expects.
        dest.writeString(kicktime);
        dest.writeString(banchattime);
        dest.writeString(userpopular);
        dest.writeString(count);
        dest.writeString(groupid);
        dest.writeString(agshortname);
        dest.writeString(d_clevel);
        dest.writeString(d_blevel);
        dest.writeString(startcount);
        dest.writeString(brcount);
        dest.writeTypedList(alist);
        dest.writeTypedList(blist);
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(pushurl);
        dest.writeString(s_title);
        dest.writeString(s_content);
        dest.writeString(s_image);
        dest.writeString(s_url);
        dest.writeString(pktime);
        dest.writeString(pkstyledes);
        dest.writeString(lvalue);
        dest.writeString(rvalue);
        dest.writeString(servermark);
        dest.writeString(isoveranim);
        dest.writeString(f_roomVedioLink);
        dest.writeString(f_roomid);
        dest.writeString(f_roomimage);
        dest.writeString(f_userimage);
        dest.writeString(micstyle);
        dest.writeString(bgeffecturl);
        dest.writeString(dragonbgimg);
        dest.writeString(dragonkillurl);
        dest.writeString(energyrate);
        dest.writeString(dragonenergy);
    }
}
