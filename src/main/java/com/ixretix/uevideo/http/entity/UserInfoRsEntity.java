/*
 * Holds one user's profile, level, guild, car and room values as public String fields and moves
 * them through an Android Parcel. writeToParcel writes 110 of these strings one after another, and
 * CREATOR.createFromParcel reads them back into a fresh instance in the same order. A Parcel keeps
 * no field names, so the read list and the write list must stay aligned position by position; one
 * read out of step hands every later value to the wrong field. UserInfoRs and UserListByTypeRs
 * carry lists of this type through CREATOR. The nested list, dlist, richkey, taskkey and some
 * String fields are not put in the Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field is public and mutable with no accessors, so callers read and assign values directly,
 * and a String field that is never assigned stays null.
 */
public class UserInfoRsEntity implements Parcelable {

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<UserInfoRsEntity> CREATOR = new Creator<UserInfoRsEntity>() {

        @Override
        public UserInfoRsEntity[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; Parcel uses it
            // when it reads typed arrays of this class.
            return new UserInfoRsEntity[size];
        }

        @Override
        public UserInfoRsEntity createFromParcel(Parcel source) {
            // Built with the no-argument constructor, so list starts as a new empty ArrayList, and
            // every field that is not read below keeps its default of null.
            UserInfoRsEntity mServerResponseRsEntity = new UserInfoRsEntity();
            // Position 1 of 110: roomimage is the first string writeToParcel writes, so it must be
            // the first one read here; roomisonline ends this group at position 6.
            mServerResponseRsEntity.roomimage = source.readString();
            mServerResponseRsEntity.userpopular = source.readString();
            mServerResponseRsEntity.productid = source.readString();
            mServerResponseRsEntity.roomid = source.readString();
            mServerResponseRsEntity.roomVedioLink = source.readString();
            mServerResponseRsEntity.roomisonline = source.readString();
            // Position 7: userid starts the second group, matching the blank-line break in
            // writeToParcel; this group runs to isreceive at position 41.
            mServerResponseRsEntity.userid = source.readString();
            mServerResponseRsEntity.username = source.readString();
            mServerResponseRsEntity.talentlevel = source.readString();
            mServerResponseRsEntity.richeslevel = source.readString();
            mServerResponseRsEntity.role = source.readString();
            mServerResponseRsEntity.headiconurl = source.readString();
            mServerResponseRsEntity.useralbumrq = source.readString();
            mServerResponseRsEntity.sex = source.readString();
            mServerResponseRsEntity.age = source.readString();
            mServerResponseRsEntity.address = source.readString();
            mServerResponseRsEntity.getgift = source.readString();
            mServerResponseRsEntity.myfriend = source.readString();
            mServerResponseRsEntity.myGold = source.readString();
            mServerResponseRsEntity.myIntegral = source.readString();
            mServerResponseRsEntity.myIntegralDou = source.readString();
            mServerResponseRsEntity.myGameBean = source.readString();
            mServerResponseRsEntity.isbangemail = source.readString();
            mServerResponseRsEntity.oldphone = source.readString();
            mServerResponseRsEntity.consumeGold = source.readString();
            mServerResponseRsEntity.consumeIntegral = source.readString();
            mServerResponseRsEntity.nextTalentlevel = source.readString();
            mServerResponseRsEntity.nextRicheslevel = source.readString();
            mServerResponseRsEntity.nextTalent = source.readString();
            mServerResponseRsEntity.nextRiches = source.readString();
            mServerResponseRsEntity.richlever = source.readString();
            mServerResponseRsEntity.attentioncount = source.readString();
            mServerResponseRsEntity.fanscount = source.readString();
            mServerResponseRsEntity.groupid = source.readString();
            mServerResponseRsEntity.aglevel = source.readString();
            mServerResponseRsEntity.agname = source.readString();
            mServerResponseRsEntity.agvalue = source.readString();
            mServerResponseRsEntity.examinecount = source.readString();
            mServerResponseRsEntity.mypositon = source.readString();
            mServerResponseRsEntity.mypositonname = source.readString();
            mServerResponseRsEntity.isreceive = source.readString();
            // Position 42: agtype starts the third group in writeToParcel, which runs to
            // medalcount at position 85.
            mServerResponseRsEntity.agtype = source.readString();
            mServerResponseRsEntity.rankmark = source.readString();
            mServerResponseRsEntity.totalvalue = source.readString();
            mServerResponseRsEntity.carname = source.readString();
            mServerResponseRsEntity.cargrowvalue = source.readString();
            mServerResponseRsEntity.carimage = source.readString();
            mServerResponseRsEntity.carid = source.readString();
            mServerResponseRsEntity.agofficercount = source.readString();
            mServerResponseRsEntity.agmembercount = source.readString();
            mServerResponseRsEntity.agcount = source.readString();
            mServerResponseRsEntity.agdes = source.readString();
            mServerResponseRsEntity.friendid = source.readString();
            mServerResponseRsEntity.friendurl = source.readString();
            mServerResponseRsEntity.rankingdes = source.readString();
            mServerResponseRsEntity.medalmark = source.readString();
            mServerResponseRsEntity.nexttalent_value = source.readString();
            mServerResponseRsEntity.nextriches_value = source.readString();
            mServerResponseRsEntity.nextexperience_value = source.readString();
            mServerResponseRsEntity.prettycode = source.readString();
            mServerResponseRsEntity.challdes = source.readString();
            mServerResponseRsEntity.roomname = source.readString();
            mServerResponseRsEntity.roomricheslevel = source.readString();
            mServerResponseRsEntity.roomtalentlevel = source.readString();
            mServerResponseRsEntity.roomheadiconurl = source.readString();
            mServerResponseRsEntity.roomrole = source.readString();
            // Positions 67 and 68: ischeckbday and randombday are declared near the top of the
            // class but travel here, which shows that the Parcel order follows writeToParcel and
            // not declaration order.
            mServerResponseRsEntity.ischeckbday = source.readString();
            mServerResponseRsEntity.randombday = source.readString();
            mServerResponseRsEntity.isFCharge = source.readString();
            mServerResponseRsEntity.FCharge_url = source.readString();
            mServerResponseRsEntity.shinelevel = source.readString();
            mServerResponseRsEntity.agvaluelevel = source.readString();
            // tlevelratio is read at 73, before rlevelratio at 74, the reverse of their
            // declaration order, because that is the order writeToParcel uses.
            mServerResponseRsEntity.tlevelratio = source.readString();
            mServerResponseRsEntity.rlevelratio = source.readString();
            mServerResponseRsEntity.elevelratio = source.readString();
            mServerResponseRsEntity.pagratio = source.readString();
            mServerResponseRsEntity.pagupneed = source.readString();
            mServerResponseRsEntity.shineleveldes = source.readString();
            mServerResponseRsEntity.allmedalmark = source.readString();
            mServerResponseRsEntity.bhiconurl = source.readString();
            mServerResponseRsEntity.logintype = source.readString();
            mServerResponseRsEntity.isgetBirWeal = source.readString();
            mServerResponseRsEntity.nextshine_value = source.readString();
            mServerResponseRsEntity.shinelevelratio = source.readString();
            mServerResponseRsEntity.medalcount = source.readString();
            // Position 86: giftcount sits alone between two blank lines in writeToParcel and is
            // read directly after medalcount.
            mServerResponseRsEntity.giftcount = source.readString();
            // Position 87: rlevelurl starts the last group, which runs to scontent at position
            // 110.
            mServerResponseRsEntity.rlevelurl = source.readString();
            mServerResponseRsEntity.tlevelurl = source.readString();
            mServerResponseRsEntity.elevelurl = source.readString();
            mServerResponseRsEntity.slevelurl = source.readString();
            mServerResponseRsEntity.plevelurl = source.readString();
            mServerResponseRsEntity.ischecksex = source.readString();
            mServerResponseRsEntity.rankingNo = source.readString();
            mServerResponseRsEntity.isindiana = source.readString();
            mServerResponseRsEntity.isattention = source.readString();
            mServerResponseRsEntity.roomtype = source.readString();
            mServerResponseRsEntity.servermark = source.readString();
            mServerResponseRsEntity.precorddes = source.readString();
            mServerResponseRsEntity.dyncount = source.readString();
            mServerResponseRsEntity.leveltype = source.readString();
            mServerResponseRsEntity.sociatyid = source.readString();
            mServerResponseRsEntity.sociatyshortname = source.readString();
            mServerResponseRsEntity.sociatyvaluelevel = source.readString();
            mServerResponseRsEntity.sociatylevel = source.readString();
            mServerResponseRsEntity.unpscheck = source.readString();
            mServerResponseRsEntity.sociatylevelurl = source.readString();
            mServerResponseRsEntity.sociatyheadiconurl = source.readString();
            mServerResponseRsEntity.sociatyname = source.readString();
            mServerResponseRsEntity.vipurl = source.readString();
            // The last read is position 110, scontent. A string appended after it in writeToParcel
            // needs a matching readString here, after this line.
            mServerResponseRsEntity.scontent = source.readString();
            return mServerResponseRsEntity;
        }
    };


    /**
     * writeToParcel writes none of dlist, list, richkey or taskkey. An instance rebuilt from a
     * Parcel therefore has dlist, richkey and taskkey null and list empty, and values set here
     * stay only on the original object.
     */
    public ArrayList<FansDevoteEntity> dlist;
    /**
     * Holds further entries of this same class; it starts empty rather than null, so code can add
     * to it at once on any new instance.
     */
    public ArrayList<UserInfoRsEntity> list = new ArrayList<>();
    public RichKeyEntity richkey;

    public TaskKeyEntity taskkey;


    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    /**
     * flags is ignored. Every value goes in through writeString, which also takes null, so a null
     * field comes back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positions 1 to 6, the room values, which createFromParcel reads first.
        dest.writeString(roomimage);
        dest.writeString(userpopular);
        dest.writeString(productid);
        dest.writeString(roomid);
        dest.writeString(roomVedioLink);
        dest.writeString(roomisonline);

        // Positions 7 to 41, from userid through isreceive.
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(talentlevel);
        dest.writeString(richeslevel);
        dest.writeString(role);
        dest.writeString(headiconurl);
        dest.writeString(useralbumrq);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(address);
        dest.writeString(getgift);
        dest.writeString(myfriend);
        dest.writeString(myGold);
        dest.writeString(myIntegral);
        dest.writeString(myIntegralDou);
        dest.writeString(myGameBean);
        dest.writeString(isbangemail);
        dest.writeString(oldphone);
        dest.writeString(consumeGold);
        dest.writeString(consumeIntegral);
        dest.writeString(nextTalentlevel);
        dest.writeString(nextRicheslevel);
        dest.writeString(nextTalent);
        dest.writeString(nextRiches);
        dest.writeString(richlever);
        dest.writeString(attentioncount);
        dest.writeString(fanscount);
        dest.writeString(groupid);
        dest.writeString(aglevel);
        dest.writeString(agname);
        dest.writeString(agvalue);
        dest.writeString(examinecount);
        dest.writeString(mypositon);
        dest.writeString(mypositonname);
        dest.writeString(isreceive);

        // Positions 42 to 85, from agtype through medalcount.
        dest.writeString(agtype);
        dest.writeString(rankmark);
        dest.writeString(totalvalue);
        dest.writeString(carname);
        dest.writeString(cargrowvalue);
        dest.writeString(carimage);
        dest.writeString(carid);
        dest.writeString(agofficercount);
        dest.writeString(agmembercount);
        dest.writeString(agcount);
        dest.writeString(agdes);
        dest.writeString(friendid);
        dest.writeString(friendurl);
        dest.writeString(rankingdes);
        dest.writeString(medalmark);
        dest.writeString(nexttalent_value);
        dest.writeString(nextriches_value);
        dest.writeString(nextexperience_value);
        dest.writeString(prettycode);
        dest.writeString(challdes);
        dest.writeString(roomname);
        dest.writeString(roomricheslevel);
        dest.writeString(roomtalentlevel);
        dest.writeString(roomheadiconurl);
        dest.writeString(roomrole);
        dest.writeString(ischeckbday);
        dest.writeString(randombday);
        dest.writeString(isFCharge);
        dest.writeString(FCharge_url);
        dest.writeString(shinelevel);
        dest.writeString(agvaluelevel);
        dest.writeString(tlevelratio);
        dest.writeString(rlevelratio);
        dest.writeString(elevelratio);
        dest.writeString(pagratio);
        dest.writeString(pagupneed);
        dest.writeString(shineleveldes);
        dest.writeString(allmedalmark);
        dest.writeString(bhiconurl);
        dest.writeString(logintype);
        dest.writeString(isgetBirWeal);
        dest.writeString(nextshine_value);
        dest.writeString(shinelevelratio);
        dest.writeString(medalcount);

        // Position 86.
        dest.writeString(giftcount);

        // Positions 87 to 110, from rlevelurl through scontent. A new field added at the end here
        // needs a readString added at the end of createFromParcel.
        dest.writeString(rlevelurl);
        dest.writeString(tlevelurl);
        dest.writeString(elevelurl);
        dest.writeString(slevelurl);
        dest.writeString(plevelurl);
        dest.writeString(ischecksex);
        dest.writeString(rankingNo);
        dest.writeString(isindiana);
        dest.writeString(isattention);
        dest.writeString(roomtype);
        dest.writeString(servermark);
        dest.writeString(precorddes);
        dest.writeString(dyncount);
        dest.writeString(leveltype);
        dest.writeString(sociatyid);
        dest.writeString(sociatyshortname);
        dest.writeString(sociatyvaluelevel);
        dest.writeString(sociatylevel);
        dest.writeString(unpscheck);
        dest.writeString(sociatylevelurl);
        dest.writeString(sociatyheadiconurl);
        dest.writeString(sociatyname);
        dest.writeString(vipurl);
        dest.writeString(scontent);


    }

    // stealthname 隐身房间主播真名
    public String stealthname;
    /**
     * isonstealth, experiencelevel, currentexperience, nextexperiencelevel and nextexperience,
     * like stealthname above, appear in neither writeToParcel nor createFromParcel, so they are
     * null after a Parcel round trip.
     */
    public String isonstealth;
    public String experiencelevel;


    public String currentexperience;// 当前经验值
    public String nextexperiencelevel;// nextexperiencelevel

    public String nextexperience;// nextexperience

    // ischeckbday 获取个人信息时是否下发了生日信息
    public String ischeckbday;// ischeckbday
    public String randombday;// randombday

    /**
     * isFCharge and FCharge_url travel at positions 69 and 70, right after randombday.
     */
    public String isFCharge;// isFCharge
    public String FCharge_url;// FCharge_url
    // attentioncount 关注数
    // fanscount 粉丝数
    // groupid 公会ID
    // aglevel 公会等级
    // agname 公会徽章
    // agvalue 公会凯撒币
    // examinecount 审核数
    // mypositon 个人等级
    // mypositonname 等级名称
    // isreceive is_true-- 已领取

    public String roomimage;// 在线视频地址
    /**
     * userpopular, productid and roomid take positions 2 to 4, right after roomimage.
     */
    public String userpopular;
    public String productid;
    public String roomid;
    // roomVedioLink offline-- 离线视频推流地址 online---在线rtmp拉流地址
    public String roomVedioLink;
    /**
     * Position 6, the last string of the first write group.
     */
    public String roomisonline;

    public String userid;// string
    public String username;// string
    public String talentlevel;// string
    public String richeslevel;// string
    public String role;// string
    public String headiconurl;// string
    public String useralbumrq;// string
    public String sex;// string
    public String age;// string
    public String address;// string
    public String getgift;// string
    public String myfriend;// string
    public String myGold;// string
    public String myIntegral;// string
    public String myIntegralDou;// string
    public String myGameBean;// string
    /**
     * Neither Parcel method touches myUDou, so it does not survive a round trip; in the Parcel,
     * myGameBean at 22 is followed directly by isbangemail at 23.
     */
    public String myUDou;// string
    public String isbangemail;// string
    public String oldphone;// string
    public String consumeGold;// string
    public String consumeIntegral;// string
    public String nextTalentlevel;// string
    public String nextRicheslevel;// string
    public String nextTalent;// string
    public String nextRiches;// string
    public String richlever;// string
    public String attentioncount;// string
    public String fanscount;// string
    public String groupid;// string
    public String aglevel;// string
    public String agname;// string
    public String agvalue;// string
    /**
     * agheadiconurl, agshortname and agtotalvalue are not parceled. In the Parcel, agvalue at
     * position 37 is followed directly by examinecount at 38.
     */
    public String agheadiconurl;// string
    public String agshortname;// string
    public String agtotalvalue;// string
    public String examinecount;// string
    public String mypositon;// string
    public String mypositonname;// string
    public String isreceive;// string

    public String agtype;// string
    public String rankmark;// string
    public String totalvalue;// string
    public String carname;// string
    public String cargrowvalue;// string
    /**
     * carimage and carid travel at positions 47 and 48, after cargrowvalue.
     */
    public String carimage;
    public String carid;// string
    public String agofficercount;// string
    public String agmembercount;// string
    public String agcount;// string
    public String agdes;// string
    public String friendid;// string
    public String friendurl;// string
    public String rankingdes;// string
    public String medalmark;// string
    public String nexttalent_value;// string
    public String nextriches_value;// string
    /**
     * Position 59, between nextriches_value and prettycode.
     */
    public String nextexperience_value;
    public String prettycode;// string
    public String challdes;// string
    public String roomname;// string
    public String roomricheslevel;// string
    public String roomtalentlevel;// string
    public String roomheadiconurl;// string
    public String roomrole;// string
    /**
     * servermark, precorddes and dyncount are declared before medalcount but are written at
     * positions 97 to 99, after roomtype.
     */
    public String servermark;// 服务器标识
    public String precorddes;// 介绍或预告内容
    public String dyncount;
    /**
     * medalcount and giftcount are positions 85 and 86, the break between the third and last write
     * groups.
     */
    public String medalcount;// 任务榜排名
    public String giftcount;// 任务榜-送礼排名

    public String rlevelratio;// rlevelratio-贵族升级 比例
    public String tlevelratio;// tlevelratio-天赋升级 比例
    public String elevelratio;// elevelratio-经验升级 比例
    public String pagratio;// pagratio-公会升级比例
    // agvaluelevel---公会资产等级
    public String agvaluelevel;// agvaluelevel
    public String pagupneed;// pagupneed-公会升级需要的文字描述
    public String shinelevel;// shinelevel-当前礼物星等级
    public String nextshine_value;// nextshine_value-下一等级礼物星，差额值
    public String shinelevelratio;// shinelevelratio-下一等级礼物星，升级比例
    public String shineleveldes;// shineleveldes-文字描述
    public String allmedalmark;// allmedalmark-全服公告徽章
    public String bhiconurl;// bhiconurl-对战徽章
    public String logintype;// logintype-用户等级类型

    public String isgetBirWeal;// isgetBirWeal-首次判断生日

    /**
     * These five level URLs are positions 87 to 91 and open the last write group.
     */
    public String rlevelurl;// rlevelurl-房间贵族等级图片
    public String tlevelurl;// tlevelurl-房间天赋等级图片
    public String elevelurl;// elevelurl-房间经验等级图片
    public String slevelurl;// slevelurl
    public String plevelurl;// plevelurl
    // ischecksex 每日更改性别次数是否用完
    public String ischecksex;
    public String rankingNo;// rankingNo
    public String isindiana;// isindiana 房间模式
    public String isattention;// isattention 是否加关注
    public String roomtype;// roomtype 房间类型

    /**
     * Position 100, after dyncount.
     */
    public String leveltype;// leveltype 等级光圈展示类型

    /**
     * The sociaty fields run from sociatyid at 101 to sociatyname at 108.
     */
    public String sociatyid;// 社团id

    public String sociatyshortname;// 社团简称

    public String sociatyvaluelevel;// 公会资产等级
    public String sociatylevel;// 公会等级
    /**
     * Position 105, between sociatylevel at 104 and sociatylevelurl at 106.
     */
    public String unpscheck;
    public String sociatylevelurl;// 社团等级url
    public String sociatyheadiconurl;// 社团图标
    public String sociatyname;// 社团名称

    /**
     * vipurl and scontent are the final positions, 109 and 110.
     */
    public String vipurl;
    public String scontent;

}
