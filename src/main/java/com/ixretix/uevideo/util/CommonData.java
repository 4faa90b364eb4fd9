/*
 * Shared helper for a chat and live video app, reached through a lazily created singleton or
 * through static calls. Much of it copies fields between server response entities, database
 * entities and chat room entities, so screens can pass one user or room shape where another is
 * expected. The rest formats dates, money and counts, checks and cleans strings, encodes Base64
 * and MD5, reads the dash-separated servermark flags, and copies assets to files. It also ends a
 * session by leaving the chat room, wiping local tables and dropping the XMPP connection. The only
 * instance state is the isChatting flag; everything else works on its arguments, the application
 * object or saved preferences.
 */
package com.ixretix.uevideo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.signature.EmptySignature;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.LoginActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.service.MessageService;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.PushInfoEntity;
import com.ixretix.uevideo.http.entity.RoomUserInfoRsEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.switfpass.pay.utils.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonData {
    /**
     * Chat-in-progress flag held on the singleton, so every caller of getInstance sees the same
     * value; it changes only through setChatting.
     */
    private boolean isChatting = false;

    public boolean isChatting() {
        return isChatting;
    }

    public void setChatting(boolean chatting) {
        isChatting = chatting;
    }

    private static CommonData instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls, which is
     * what keeps isChatting shared between callers.
     */
    public static CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    /**
     * Builds a chat room entry for the logged-in user's own room. The room-prefixed login fields
     * (roomname, roomrole, roomheadiconurl, the room levels) fill the user-prefixed slots, and
     * userid takes the room id rather than loginEntity.userid. Online time and popularity have no
     * source here and become empty strings.
     */
    public ChatroomRsEntity login2ChatroomRsTransform(LoginEntity loginEntity) {
        ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();

        chatroomRsEntity.roomid = loginEntity.roomid;
        chatroomRsEntity.roomimage = loginEntity.roomimage;
        chatroomRsEntity.roomisonline = loginEntity.roomisonline;
        chatroomRsEntity.roomVedioLink = loginEntity.roomVedioLink;
        chatroomRsEntity.useralbums = loginEntity.useralbumrq;
        chatroomRsEntity.userid = loginEntity.roomid;
        chatroomRsEntity.useridentity = loginEntity.roomrole;
        chatroomRsEntity.userimage = loginEntity.roomheadiconurl;
        chatroomRsEntity.username = loginEntity.roomname;
        chatroomRsEntity.useronlinetime = "";
        chatroomRsEntity.userpopular = "";
        chatroomRsEntity.usertalentlevel = loginEntity.roomtalentlevel;
        chatroomRsEntity.userwealthlever = loginEntity.roomricheslevel;

        return chatroomRsEntity;
    }

    /**
     * Same room-to-user mapping as login2ChatroomRsTransform, but the source is a server user-info
     * response. It also carries popularity, address, group, medal, rank and room type, while count
     * is blanked.
     */
    public ChatroomRsEntity userInfoRsTransform(UserInfoRsEntity loginEntity) {
        ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();

        chatroomRsEntity.roomid = loginEntity.roomid;
        chatroomRsEntity.roomimage = loginEntity.roomimage;
        chatroomRsEntity.roomisonline = loginEntity.roomisonline;
        chatroomRsEntity.roomVedioLink = loginEntity.roomVedioLink;
        chatroomRsEntity.useralbums = loginEntity.useralbumrq;
        chatroomRsEntity.userid = loginEntity.roomid;
        chatroomRsEntity.useridentity = loginEntity.roomrole;
        chatroomRsEntity.userimage = loginEntity.roomheadiconurl;
        chatroomRsEntity.username = loginEntity.roomname;
        chatroomRsEntity.useronlinetime = "";
        chatroomRsEntity.userpopular = loginEntity.userpopular;
        chatroomRsEntity.usertalentlevel = loginEntity.roomtalentlevel;
        chatroomRsEntity.userwealthlever = loginEntity.roomricheslevel;

        chatroomRsEntity.address = loginEntity.address;
        chatroomRsEntity.agshortname = loginEntity.agshortname;
        chatroomRsEntity.count = "";
        chatroomRsEntity.groupid = loginEntity.groupid;
        chatroomRsEntity.medalmark = loginEntity.medalmark;
        chatroomRsEntity.rankmark = loginEntity.rankmark;
        chatroomRsEntity.roomtype = loginEntity.roomtype;
        return chatroomRsEntity;
    }

    /**
     * Merges a push message with the logged-in user. Room, user identity, address, rank and medals
     * come from loginEntity. Popularity, count, group, short name and the four share fields
     * s_title, s_content, s_image and s_url come from the push. Every other field is set to an
     * empty string, so readers of the result get "" for them.
     */
    public static ChatroomRsEntity changeToChatroomRsEntity(PushInfoEntity entity, LoginEntity loginEntity) {
        ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();
        chatroomRsEntity.roomname = loginEntity.roomname;
        chatroomRsEntity.roombg_url = "";
        chatroomRsEntity.roomtype_url = "";
        chatroomRsEntity.game_url = "";
        chatroomRsEntity.max_count = "";
        chatroomRsEntity.cur_count = "";
        chatroomRsEntity.roomid = loginEntity.roomid;
        chatroomRsEntity.roomimage = loginEntity.roomimage;
        chatroomRsEntity.roomVedioLink = loginEntity.roomVedioLink;
        chatroomRsEntity.roomisonline = "";
        // Unlike the other chat room transforms, userid and username come from the logged-in
        // user's own fields, not from the room fields.
        chatroomRsEntity.userid = loginEntity.userid;
        chatroomRsEntity.username = loginEntity.username;
        chatroomRsEntity.usertalentlevel = "";
        chatroomRsEntity.userwealthlever = "";
        chatroomRsEntity.userpopular = entity.userpopular;
        chatroomRsEntity.useralbums = "";
        chatroomRsEntity.useronlinetime = "";
        chatroomRsEntity.userimage = "";
        chatroomRsEntity.useridentity = "";
        chatroomRsEntity.count = entity.count;
        chatroomRsEntity.address = loginEntity.address;
        chatroomRsEntity.rankmark = loginEntity.rankmark;
        chatroomRsEntity.groupid = entity.groupid;
        chatroomRsEntity.agshortname = entity.agshortname;
        chatroomRsEntity.videotype = "";

        //其他数据
        chatroomRsEntity.friendid = "";
        chatroomRsEntity.friendurl = "";
        chatroomRsEntity.tcount = "";
        chatroomRsEntity.medalmark = loginEntity.medalmark;
        chatroomRsEntity.iscache = "";
        chatroomRsEntity.s_title = entity.s_title;
        chatroomRsEntity.s_content = entity.s_content;
        chatroomRsEntity.s_image = entity.s_image;
        chatroomRsEntity.s_url = entity.s_url;
        chatroomRsEntity.distance = "";
        chatroomRsEntity.roomdes = "";
        chatroomRsEntity.roomdes_bg = "";
        chatroomRsEntity.f_roomVedioLink = "";
        chatroomRsEntity.isvballoon = "";
        return chatroomRsEntity;
    }

    /**
     * Same mapping as login2ChatroomRsTransform, applied to a cached friend record, plus roomtype.
     * The friend's room id again doubles as userid.
     */
    public ChatroomRsEntity friendinfo2ChatroomRsTransform(FriendInfoEntity friendInfoEntity) {
        ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();

        chatroomRsEntity.roomid = friendInfoEntity.roomid;
        chatroomRsEntity.roomimage = friendInfoEntity.roomimage;
        chatroomRsEntity.roomisonline = friendInfoEntity.roomisonline;
        chatroomRsEntity.roomVedioLink = friendInfoEntity.roomVedioLink;
        chatroomRsEntity.useralbums = friendInfoEntity.useralbumrq;
        chatroomRsEntity.userid = friendInfoEntity.roomid;
        chatroomRsEntity.useridentity = friendInfoEntity.roomrole;
        chatroomRsEntity.userimage = friendInfoEntity.roomheadiconurl;
        chatroomRsEntity.username = friendInfoEntity.roomname;
        chatroomRsEntity.useronlinetime = "";
        chatroomRsEntity.userpopular = "";
        chatroomRsEntity.usertalentlevel = friendInfoEntity.roomtalentlevel;
        chatroomRsEntity.userwealthlever = friendInfoEntity.roomricheslevel;
        chatroomRsEntity.roomtype = friendInfoEntity.roomtype;
        return chatroomRsEntity;
    }

    /**
     * Turns a fetched user-info response into the LoginEntity stored for the session. Fields map
     * one to one by name, except userid and password, which come from the arguments rather than
     * the response, so the stored identity is what the user logged in with. A field added to
     * either entity is kept only if it is also copied here.
     */
    public LoginEntity userTransform(UserInfoRsEntity userInfoRsEntity, String my_id, String my_psw) {
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.address = userInfoRsEntity.address;
        loginEntity.age = userInfoRsEntity.age;
        loginEntity.getgift = userInfoRsEntity.getgift;
        loginEntity.isbangemail = userInfoRsEntity.isbangemail;
        loginEntity.oldphone = userInfoRsEntity.oldphone;
        loginEntity.role = userInfoRsEntity.role;
        loginEntity.myGold = userInfoRsEntity.myGold;
        loginEntity.myIntegral = userInfoRsEntity.myIntegral;
        loginEntity.myIntegralDou = userInfoRsEntity.myIntegralDou;
        loginEntity.myUDou = userInfoRsEntity.myUDou;
        loginEntity.myGameBean = userInfoRsEntity.myGameBean;
        loginEntity.myfriend = userInfoRsEntity.myfriend;
        // The password is stored as passed in; getNewUrl later reads this field when it builds
        // page links.
        loginEntity.password = my_psw;
        loginEntity.roomid = userInfoRsEntity.roomid;
        loginEntity.roomisonline = userInfoRsEntity.roomisonline;
        loginEntity.roomVedioLink = userInfoRsEntity.roomVedioLink;
        loginEntity.sex = userInfoRsEntity.sex;
        loginEntity.useralbumrq = userInfoRsEntity.useralbumrq;
        // userid comes from my_id, not from userInfoRsEntity.userid.
        loginEntity.userid = my_id;
        loginEntity.headiconurl = userInfoRsEntity.headiconurl;
        loginEntity.username = userInfoRsEntity.username;
        loginEntity.talentlevel = userInfoRsEntity.talentlevel;
        loginEntity.richeslevel = userInfoRsEntity.richeslevel;
        loginEntity.richlever = userInfoRsEntity.richlever;
        loginEntity.consumeGold = userInfoRsEntity.consumeGold;
        loginEntity.consumeIntegral = userInfoRsEntity.consumeIntegral;
        loginEntity.nextRiches = userInfoRsEntity.nextRiches;
        loginEntity.nextRicheslevel = userInfoRsEntity.nextRicheslevel;
        loginEntity.nextTalent = userInfoRsEntity.nextTalent;
        loginEntity.nextTalentlevel = userInfoRsEntity.nextTalentlevel;
        loginEntity.experiencelevel = userInfoRsEntity.experiencelevel;
        loginEntity.currentexperience = userInfoRsEntity.currentexperience;
        loginEntity.nextexperiencelevel = userInfoRsEntity.nextexperiencelevel;
        loginEntity.nextexperience = userInfoRsEntity.nextexperience;
        loginEntity.attentioncount = userInfoRsEntity.attentioncount;
        loginEntity.fanscount = userInfoRsEntity.fanscount;
        loginEntity.groupid = userInfoRsEntity.groupid;
        loginEntity.aglevel = userInfoRsEntity.aglevel;
        loginEntity.agname = userInfoRsEntity.agname;
        loginEntity.agvalue = userInfoRsEntity.agvalue;
        loginEntity.examinecount = userInfoRsEntity.examinecount;
        loginEntity.mypositon = userInfoRsEntity.mypositon;
        loginEntity.mypositonname = userInfoRsEntity.mypositonname;
        loginEntity.isreceive = userInfoRsEntity.isreceive;
        loginEntity.agtype = userInfoRsEntity.agtype;
        loginEntity.agshortname = userInfoRsEntity.agshortname;
        loginEntity.agheadiconurl = userInfoRsEntity.agheadiconurl;
        loginEntity.agtotalvalue = userInfoRsEntity.agtotalvalue;
        loginEntity.rankmark = userInfoRsEntity.rankmark;
        loginEntity.totalvalue = userInfoRsEntity.totalvalue;
        loginEntity.cargrowvalue = userInfoRsEntity.cargrowvalue;
        loginEntity.carname = userInfoRsEntity.carname;
        loginEntity.carimage = userInfoRsEntity.carimage;
        loginEntity.carid = userInfoRsEntity.carid;
        loginEntity.isonstealth = userInfoRsEntity.isonstealth;
        loginEntity.stealthname = userInfoRsEntity.stealthname;
        loginEntity.medalmark = userInfoRsEntity.medalmark;
        loginEntity.nexttalent_value = userInfoRsEntity.nexttalent_value;
        loginEntity.nextriches_value = userInfoRsEntity.nextriches_value;
        loginEntity.nextexperience_value = userInfoRsEntity.nextexperience_value;
        loginEntity.prettycode = userInfoRsEntity.prettycode;
        loginEntity.roomname = userInfoRsEntity.roomname;
        loginEntity.roomricheslevel = userInfoRsEntity.roomricheslevel;
        loginEntity.roomtalentlevel = userInfoRsEntity.roomtalentlevel;
        loginEntity.roomheadiconurl = userInfoRsEntity.roomheadiconurl;
        loginEntity.roomrole = userInfoRsEntity.roomrole;
        loginEntity.ischeckbday = userInfoRsEntity.ischeckbday;
        loginEntity.randombday = userInfoRsEntity.randombday;
        loginEntity.isFCharge = userInfoRsEntity.isFCharge;
        loginEntity.FCharge_url = userInfoRsEntity.FCharge_url;
        loginEntity.shinelevel = userInfoRsEntity.shinelevel;
        loginEntity.agvaluelevel = userInfoRsEntity.agvaluelevel;
        loginEntity.tlevelratio = userInfoRsEntity.tlevelratio;
        loginEntity.rlevelratio = userInfoRsEntity.rlevelratio;
        loginEntity.elevelratio = userInfoRsEntity.elevelratio;
        loginEntity.pagratio = userInfoRsEntity.pagratio;
        loginEntity.pagupneed = userInfoRsEntity.pagupneed;
        loginEntity.shineleveldes = userInfoRsEntity.shineleveldes;
        loginEntity.allmedalmark = userInfoRsEntity.allmedalmark;
        loginEntity.bhiconurl = userInfoRsEntity.bhiconurl;
        loginEntity.roomimage = userInfoRsEntity.roomimage;
        loginEntity.logintype = userInfoRsEntity.logintype;
        loginEntity.nextshine_value = userInfoRsEntity.nextshine_value;
        loginEntity.shinelevelratio = userInfoRsEntity.shinelevelratio;
        loginEntity.medalcount = userInfoRsEntity.medalcount;
        loginEntity.giftcount = userInfoRsEntity.giftcount;
        loginEntity.ischecksex = userInfoRsEntity.ischecksex;
        loginEntity.rlevelurl = userInfoRsEntity.rlevelurl;
        loginEntity.tlevelurl = userInfoRsEntity.tlevelurl;
        loginEntity.elevelurl = userInfoRsEntity.elevelurl;
        loginEntity.slevelurl = userInfoRsEntity.slevelurl;
        loginEntity.plevelurl = userInfoRsEntity.plevelurl;
        loginEntity.isindiana = userInfoRsEntity.isindiana;
        loginEntity.servermark = userInfoRsEntity.servermark;
        loginEntity.dlist = userInfoRsEntity.dlist;
        loginEntity.dyncount = userInfoRsEntity.dyncount;
        loginEntity.leveltype = userInfoRsEntity.leveltype;
        loginEntity.sociatyid = userInfoRsEntity.sociatyid;
        loginEntity.sociatyshortname = userInfoRsEntity.sociatyshortname;
        loginEntity.sociatyvaluelevel = userInfoRsEntity.sociatyvaluelevel;
        loginEntity.sociatylevel = userInfoRsEntity.sociatylevel;
        loginEntity.unpscheck = userInfoRsEntity.unpscheck;
        loginEntity.sociatylevelurl = userInfoRsEntity.sociatylevelurl;
        loginEntity.sociatyheadiconurl = userInfoRsEntity.sociatyheadiconurl;
        loginEntity.sociatyname = userInfoRsEntity.sociatyname;
        loginEntity.vipurl = userInfoRsEntity.vipurl;
        loginEntity.scontent = userInfoRsEntity.scontent;
        return loginEntity;
    }

    /**
     * Builds a friend cache record from a user-info response, owned by my_id. friend_id repeats
     * the fetched user's id, so the record pairs an owner with a friend.
     */
    public FriendInfoEntity friendInfoTransform(UserInfoRsEntity userInfoRsEntity, String my_id) {
        FriendInfoEntity friendInfoEntity = new FriendInfoEntity();
        friendInfoEntity.address = userInfoRsEntity.address;
        friendInfoEntity.age = userInfoRsEntity.age;
        friendInfoEntity.getgift = userInfoRsEntity.getgift;
        friendInfoEntity.role = userInfoRsEntity.role;
        friendInfoEntity.roomid = userInfoRsEntity.roomid;
        friendInfoEntity.roomisonline = userInfoRsEntity.roomisonline;
        friendInfoEntity.roomVedioLink = userInfoRsEntity.roomVedioLink;
        friendInfoEntity.sex = userInfoRsEntity.sex;
        friendInfoEntity.useralbumrq = userInfoRsEntity.useralbumrq;
        friendInfoEntity.userid = userInfoRsEntity.userid;
        friendInfoEntity.headiconurl = userInfoRsEntity.headiconurl;
        friendInfoEntity.username = userInfoRsEntity.username;
        friendInfoEntity.talentlevel = userInfoRsEntity.talentlevel;
        friendInfoEntity.richeslevel = userInfoRsEntity.richeslevel;
        friendInfoEntity.richlever = userInfoRsEntity.richlever;
        friendInfoEntity.my_id = my_id;
        friendInfoEntity.friend_id = userInfoRsEntity.userid;
        friendInfoEntity.consumeGold = userInfoRsEntity.consumeGold;
        friendInfoEntity.consumeIntegral = userInfoRsEntity.consumeIntegral;
        friendInfoEntity.nextRiches = userInfoRsEntity.nextRiches;
        friendInfoEntity.nextRicheslevel = userInfoRsEntity.nextRicheslevel;
        friendInfoEntity.nextTalent = userInfoRsEntity.nextTalent;
        friendInfoEntity.nextTalentlevel = userInfoRsEntity.nextTalentlevel;
        friendInfoEntity.experiencelevel = userInfoRsEntity.experiencelevel;
        friendInfoEntity.nextexperience = userInfoRsEntity.nextexperience;
        friendInfoEntity.nextexperiencelevel = userInfoRsEntity.nextexperiencelevel;
        friendInfoEntity.currentexperience = userInfoRsEntity.currentexperience;
        friendInfoEntity.attentioncount = userInfoRsEntity.attentioncount;
        friendInfoEntity.fanscount = userInfoRsEntity.fanscount;
        friendInfoEntity.groupid = userInfoRsEntity.groupid;
        friendInfoEntity.aglevel = userInfoRsEntity.aglevel;
        friendInfoEntity.agname = userInfoRsEntity.agname;
        friendInfoEntity.agvalue = userInfoRsEntity.agvalue;
        friendInfoEntity.examinecount = userInfoRsEntity.examinecount;
        friendInfoEntity.mypositon = userInfoRsEntity.mypositon;
        friendInfoEntity.mypositonname = userInfoRsEntity.mypositonname;
        friendInfoEntity.isreceive = userInfoRsEntity.isreceive;
        friendInfoEntity.agtype = userInfoRsEntity.agtype;
        friendInfoEntity.agshortname = userInfoRsEntity.agshortname;
        friendInfoEntity.agheadiconurl = userInfoRsEntity.agheadiconurl;
        friendInfoEntity.agtotalvalue = userInfoRsEntity.agtotalvalue;
        friendInfoEntity.rankmark = userInfoRsEntity.rankmark;
        friendInfoEntity.cargrowvalue = userInfoRsEntity.cargrowvalue;
        friendInfoEntity.carname = userInfoRsEntity.carname;
        friendInfoEntity.carimage = userInfoRsEntity.carimage;
        friendInfoEntity.carid = userInfoRsEntity.carid;
        friendInfoEntity.medalmark = userInfoRsEntity.medalmark;
        friendInfoEntity.nexttalent_value = userInfoRsEntity.nexttalent_value;
        friendInfoEntity.nextriches_value = userInfoRsEntity.nextriches_value;
        friendInfoEntity.nextexperience_value = userInfoRsEntity.nextexperience_value;
        friendInfoEntity.prettycode = userInfoRsEntity.prettycode;
        friendInfoEntity.roomname = userInfoRsEntity.roomname;
        friendInfoEntity.roomricheslevel = userInfoRsEntity.roomricheslevel;
        friendInfoEntity.roomtalentlevel = userInfoRsEntity.roomtalentlevel;
        friendInfoEntity.roomheadiconurl = userInfoRsEntity.roomheadiconurl;
        friendInfoEntity.roomrole = userInfoRsEntity.roomrole;
        friendInfoEntity.shinelevel = userInfoRsEntity.shinelevel;
        friendInfoEntity.pagratio = userInfoRsEntity.pagratio;
        friendInfoEntity.pagupneed = userInfoRsEntity.pagupneed;
        friendInfoEntity.agvaluelevel = userInfoRsEntity.agvaluelevel;
        friendInfoEntity.rlevelratio = userInfoRsEntity.rlevelratio;
        friendInfoEntity.tlevelratio = userInfoRsEntity.tlevelratio;
        friendInfoEntity.elevelratio = userInfoRsEntity.elevelratio;
        friendInfoEntity.allmedalmark = userInfoRsEntity.allmedalmark;
        friendInfoEntity.bhiconurl = userInfoRsEntity.bhiconurl;
        friendInfoEntity.roomimage = userInfoRsEntity.roomimage;
        friendInfoEntity.nextshine_value = userInfoRsEntity.nextshine_value;
        friendInfoEntity.shinelevelratio = userInfoRsEntity.shinelevelratio;
        friendInfoEntity.medalcount = userInfoRsEntity.medalcount;
        friendInfoEntity.giftcount = userInfoRsEntity.giftcount;
        friendInfoEntity.rlevelurl = userInfoRsEntity.rlevelurl;
        friendInfoEntity.tlevelurl = userInfoRsEntity.tlevelurl;
        friendInfoEntity.elevelurl = userInfoRsEntity.elevelurl;
        friendInfoEntity.slevelurl = userInfoRsEntity.slevelurl;
        friendInfoEntity.plevelurl = userInfoRsEntity.plevelurl;
        // isattention is split by value. "3" goes into isInBlack and leaves relation unset. Any
        // other value, null included, goes into relation. For example "1" gives relation "1" and
        // leaves isInBlack untouched.
        if (!"3".equals(userInfoRsEntity.isattention)) {
            friendInfoEntity.relation = userInfoRsEntity.isattention;
        } else if ("3".equals(userInfoRsEntity.isattention)) {
            friendInfoEntity.isInBlack = userInfoRsEntity.isattention;
        }
        friendInfoEntity.roomtype = userInfoRsEntity.roomtype;
        friendInfoEntity.dlist = userInfoRsEntity.dlist;
        friendInfoEntity.dyncount = userInfoRsEntity.dyncount;
        friendInfoEntity.leveltype = userInfoRsEntity.leveltype;
        friendInfoEntity.sociatyid = userInfoRsEntity.sociatyid;
        friendInfoEntity.sociatyshortname = userInfoRsEntity.sociatyshortname;
        friendInfoEntity.sociatyvaluelevel = userInfoRsEntity.sociatyvaluelevel;
        friendInfoEntity.sociatylevel = userInfoRsEntity.sociatylevel;
        friendInfoEntity.sociatylevelurl = userInfoRsEntity.sociatylevelurl;
        friendInfoEntity.sociatyname = userInfoRsEntity.sociatyname;
        friendInfoEntity.servermark = userInfoRsEntity.servermark;
        friendInfoEntity.vipurl = userInfoRsEntity.vipurl;
        friendInfoEntity.scontent = userInfoRsEntity.scontent;
        return friendInfoEntity;
    }

    /**
     * Smaller form of friendInfoTransform for a room member entry. Only profile, level, group and
     * pretty-code fields are copied, so room, car, experience and sociaty fields stay unset on the
     * result.
     */
    public FriendInfoEntity roomUserInfoTransform(RoomUserInfoRsEntity roomUserInfoRsEntity, String my_id) {
        FriendInfoEntity friendInfoEntity = new FriendInfoEntity();
        friendInfoEntity.address = roomUserInfoRsEntity.address;
        friendInfoEntity.age = roomUserInfoRsEntity.age;
        friendInfoEntity.getgift = roomUserInfoRsEntity.getgift;
        friendInfoEntity.role = roomUserInfoRsEntity.role;
        friendInfoEntity.sex = roomUserInfoRsEntity.sex;
        friendInfoEntity.userid = roomUserInfoRsEntity.userid;
        friendInfoEntity.headiconurl = roomUserInfoRsEntity.headiconurl;
        friendInfoEntity.username = roomUserInfoRsEntity.username;
        friendInfoEntity.talentlevel = roomUserInfoRsEntity.talentlevel;
        friendInfoEntity.richeslevel = roomUserInfoRsEntity.richeslevel;
        friendInfoEntity.richlever = roomUserInfoRsEntity.richlever;
        friendInfoEntity.my_id = my_id;
        friendInfoEntity.friend_id = roomUserInfoRsEntity.userid;

        friendInfoEntity.experiencelevel = roomUserInfoRsEntity.experiencelevel;
        friendInfoEntity.aglevel = roomUserInfoRsEntity.aglevel;
        friendInfoEntity.agname = roomUserInfoRsEntity.agname;
        friendInfoEntity.agvalue = roomUserInfoRsEntity.agvalue;
        friendInfoEntity.agtype = roomUserInfoRsEntity.agtype;
        friendInfoEntity.agshortname = roomUserInfoRsEntity.agshortname;
        friendInfoEntity.agheadiconurl = roomUserInfoRsEntity.agheadiconurl;
        friendInfoEntity.agtotalvalue = roomUserInfoRsEntity.agtotalvalue;
        friendInfoEntity.medalmark = roomUserInfoRsEntity.medalmark;
        friendInfoEntity.prettycode = roomUserInfoRsEntity.prettycode;
        friendInfoEntity.shinelevel = roomUserInfoRsEntity.shinelevel;
        friendInfoEntity.agvaluelevel = roomUserInfoRsEntity.agvaluelevel;

        // Same split of isattention as in friendInfoTransform: "3" marks isInBlack, and anything
        // else becomes relation.
        if (!"3".equals(roomUserInfoRsEntity.isattention)) {
            friendInfoEntity.relation = roomUserInfoRsEntity.isattention;
        } else if ("3".equals(roomUserInfoRsEntity.isattention)) {
            friendInfoEntity.isInBlack = roomUserInfoRsEntity.isattention;
        }
        return friendInfoEntity;
    }

    /**
     * Maps the user-prefixed chat room fields back to friend fields: useridentity to role,
     * userimage to headiconurl, and userwealthlever into both richeslevel and richlever.
     */
    public FriendInfoEntity friendInfoTransform(ChatroomRsEntity chatroomRsEntity, String my_id) {
        FriendInfoEntity friendInfoEntity = new FriendInfoEntity();
        friendInfoEntity.role = chatroomRsEntity.useridentity;
        friendInfoEntity.roomid = chatroomRsEntity.roomid;
        friendInfoEntity.roomisonline = chatroomRsEntity.roomisonline;
        friendInfoEntity.roomVedioLink = chatroomRsEntity.roomVedioLink;
        friendInfoEntity.userid = chatroomRsEntity.userid;
        friendInfoEntity.headiconurl = chatroomRsEntity.userimage;
        friendInfoEntity.username = chatroomRsEntity.username;
        friendInfoEntity.talentlevel = chatroomRsEntity.usertalentlevel;
        friendInfoEntity.richeslevel = chatroomRsEntity.userwealthlever;
        friendInfoEntity.richlever = chatroomRsEntity.userwealthlever;
        friendInfoEntity.my_id = my_id;
        friendInfoEntity.friend_id = chatroomRsEntity.userid;
        friendInfoEntity.roomimage = chatroomRsEntity.roomimage;
        friendInfoEntity.roomtype = chatroomRsEntity.roomtype;
        return friendInfoEntity;
    }

    /**
     * Copies only the fields a room member row needs: name, the three levels, role, avatar, group
     * level and short name, medals, pretty code and shine levels.
     */
    public FriendInfoEntity friendInfoTransform(RoomUserInfoRsEntity entity, String userId) {
        FriendInfoEntity friendInfoEntity = new FriendInfoEntity();
        friendInfoEntity.userid = entity.userid;
        friendInfoEntity.username = entity.username;
        friendInfoEntity.talentlevel = entity.talentlevel;
        friendInfoEntity.richeslevel = entity.richeslevel;
        friendInfoEntity.experiencelevel = entity.experiencelevel;
        friendInfoEntity.role = entity.role;
        friendInfoEntity.headiconurl = entity.headiconurl;
        friendInfoEntity.aglevel = entity.aglevel;
        friendInfoEntity.agshortname = entity.agshortname;
        //勋章
        friendInfoEntity.medalmark = entity.medalmark;
        friendInfoEntity.prettycode = entity.prettycode;
        friendInfoEntity.shinelevel = entity.shinelevel;
        friendInfoEntity.agvaluelevel = entity.agvaluelevel;
        return friendInfoEntity;
    }

    /**
     * Reverse of friendInfoTransform, turning a cached friend back into the response shape that
     * screens expect. relation, isInBlack, my_id and friend_id have no counterpart and are
     * dropped. Some fields that the forward mapping stores, such as dlist, servermark and vipurl,
     * are also not copied back.
     */
    public UserInfoRsEntity userInfoRsTransform(FriendInfoEntity entity) {
        UserInfoRsEntity userInfoRsEntity = new UserInfoRsEntity();
        userInfoRsEntity.address = entity.address;
        userInfoRsEntity.age = entity.age;
        userInfoRsEntity.getgift = entity.getgift;
        userInfoRsEntity.role = entity.role;
        userInfoRsEntity.roomid = entity.roomid;
        userInfoRsEntity.roomisonline = entity.roomisonline;
        userInfoRsEntity.roomVedioLink = entity.roomVedioLink;
        userInfoRsEntity.sex = entity.sex;
        userInfoRsEntity.useralbumrq = entity.useralbumrq;
        userInfoRsEntity.userid = entity.userid;
        userInfoRsEntity.headiconurl = entity.headiconurl;
        userInfoRsEntity.username = entity.username;
        userInfoRsEntity.talentlevel = entity.talentlevel;
        userInfoRsEntity.richeslevel = entity.richeslevel;
        userInfoRsEntity.richlever = entity.richlever;
        userInfoRsEntity.consumeGold = entity.consumeGold;
        userInfoRsEntity.consumeIntegral = entity.consumeIntegral;
        userInfoRsEntity.nextRiches = entity.nextRiches;
        userInfoRsEntity.nextRicheslevel = entity.nextRicheslevel;
        userInfoRsEntity.nextTalent = entity.nextTalent;
        userInfoRsEntity.nextTalentlevel = entity.nextTalentlevel;
        userInfoRsEntity.experiencelevel = entity.experiencelevel;
        userInfoRsEntity.currentexperience = entity.currentexperience;
        userInfoRsEntity.nextexperiencelevel = entity.nextexperiencelevel;
        userInfoRsEntity.nextexperience = entity.nextexperience;
        userInfoRsEntity.currentexperience = entity.currentexperience;
        userInfoRsEntity.attentioncount = entity.attentioncount;
        userInfoRsEntity.fanscount = entity.fanscount;
        userInfoRsEntity.groupid = entity.groupid;
        userInfoRsEntity.aglevel = entity.aglevel;
        userInfoRsEntity.agname = entity.agname;
        userInfoRsEntity.agvalue = entity.agvalue;
        userInfoRsEntity.examinecount = entity.examinecount;
        userInfoRsEntity.mypositon = entity.mypositon;
        userInfoRsEntity.mypositonname = entity.mypositonname;
        userInfoRsEntity.isreceive = entity.isreceive;
        userInfoRsEntity.agtype = entity.agtype;
        userInfoRsEntity.agshortname = entity.agshortname;
        userInfoRsEntity.agheadiconurl = entity.agheadiconurl;
        userInfoRsEntity.agtotalvalue = entity.agtotalvalue;
        userInfoRsEntity.rankmark = entity.rankmark;
        userInfoRsEntity.cargrowvalue = entity.cargrowvalue;
        userInfoRsEntity.carname = entity.carname;
        userInfoRsEntity.carimage = entity.carimage;
        userInfoRsEntity.carid = entity.carid;
        userInfoRsEntity.medalmark = entity.medalmark;
        userInfoRsEntity.nexttalent_value = entity.nexttalent_value;
        userInfoRsEntity.nextriches_value = entity.nextriches_value;
        userInfoRsEntity.nextexperience_value = entity.nextexperience_value;
        userInfoRsEntity.prettycode = entity.prettycode;
        userInfoRsEntity.shinelevel = entity.shinelevel;
        userInfoRsEntity.pagupneed = entity.pagupneed;
        userInfoRsEntity.pagratio = entity.pagratio;
        userInfoRsEntity.agvaluelevel = entity.agvaluelevel;
        userInfoRsEntity.rlevelratio = entity.rlevelratio;
        userInfoRsEntity.tlevelratio = entity.tlevelratio;
        userInfoRsEntity.elevelratio = entity.elevelratio;
        userInfoRsEntity.allmedalmark = entity.allmedalmark;
        userInfoRsEntity.bhiconurl = entity.bhiconurl;
        userInfoRsEntity.roomimage = entity.roomimage;
        userInfoRsEntity.rlevelurl = entity.rlevelurl;
        userInfoRsEntity.tlevelurl = entity.tlevelurl;
        userInfoRsEntity.elevelurl = entity.elevelurl;
        userInfoRsEntity.slevelurl = entity.slevelurl;
        userInfoRsEntity.plevelurl = entity.plevelurl;
        userInfoRsEntity.roomtype = entity.roomtype;
        userInfoRsEntity.leveltype = entity.leveltype;
        userInfoRsEntity.sociatyid = entity.sociatyid;
        userInfoRsEntity.sociatyshortname = entity.sociatyshortname;
        userInfoRsEntity.sociatyvaluelevel = entity.sociatyvaluelevel;
        userInfoRsEntity.sociatylevel = entity.sociatylevel;
        userInfoRsEntity.sociatyname = entity.sociatyname;
        return userInfoRsEntity;
    }

    /**
     * Reads a positional string array into fields roomid through address, skipping element 0. The
     * array needs at least 16 elements, or the last reads throw ArrayIndexOutOfBoundsException.
     * Element order must match the assignment order below.
     */
    public ChatroomRsEntity getChatroomRsEntity(String[] result) {
        ChatroomRsEntity rsEntity = new ChatroomRsEntity();
        rsEntity.roomid = result[1];
        rsEntity.roomimage = result[2];
        rsEntity.roomVedioLink = result[3];
        rsEntity.roomisonline = result[4];
        rsEntity.userid = result[5];
        rsEntity.username = result[6];
        rsEntity.usertalentlevel = result[7];
        rsEntity.userwealthlever = result[8];
        rsEntity.userpopular = result[9];
        rsEntity.useralbums = result[10];
        rsEntity.useronlinetime = result[11];
        rsEntity.userimage = result[12];
        rsEntity.count = result[13];
        rsEntity.useridentity = result[14];
        rsEntity.address = result[15];
        return rsEntity;
    }

    /**
     * Builds the saved-account row from a user-info response. Id and password come from the
     * arguments, loginSate is stored as islogin, and medalmark is filled from allmedalmark rather
     * than medalmark.
     */
    public static AccountManageEntity getAccountManageEntity(UserInfoRsEntity userInfoRsEntity, String my_id, String my_psw, String loginSate) {
        AccountManageEntity saveEntity = new AccountManageEntity();
        saveEntity.userid = my_id;
        saveEntity.password = my_psw;
        saveEntity.username = userInfoRsEntity.username;
        saveEntity.talentlevel = userInfoRsEntity.talentlevel;
        saveEntity.richeslevel = userInfoRsEntity.richeslevel;
        saveEntity.role = userInfoRsEntity.role;
        saveEntity.headiconurl = userInfoRsEntity.headiconurl;
        saveEntity.groupid = userInfoRsEntity.groupid;
        saveEntity.aglevel = userInfoRsEntity.aglevel;
        saveEntity.agname = userInfoRsEntity.agname;
        saveEntity.agtype = userInfoRsEntity.agtype;
        saveEntity.agshortname = userInfoRsEntity.agshortname;
        saveEntity.islogin = loginSate;
        saveEntity.shinelevel = userInfoRsEntity.shinelevel;
        saveEntity.pagratio = userInfoRsEntity.pagratio;
        saveEntity.pagupneed = userInfoRsEntity.pagupneed;
        saveEntity.agvaluelevel = userInfoRsEntity.agvaluelevel;
        saveEntity.prettycode = userInfoRsEntity.prettycode;
        saveEntity.leveltype = userInfoRsEntity.leveltype;
        saveEntity.sociatyid = userInfoRsEntity.sociatyid;
        saveEntity.sociatyshortname = userInfoRsEntity.sociatyshortname;
        saveEntity.sociatyvaluelevel = userInfoRsEntity.sociatyvaluelevel;
        saveEntity.sociatylevel = userInfoRsEntity.sociatylevel;
        saveEntity.medalmark = userInfoRsEntity.allmedalmark;
        return saveEntity;
    }

    /**
     * 检查网络
     */
    public boolean isNetwork(Context con) {
        // A missing connectivity service counts as offline.
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Returns true as soon as any listed network of any type is connected. A null array,
            // or no connected entry, falls through to false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 根据生日计算年龄
    public int getAge(Date birthDay) {
        // Whole years between birthDay and now: the raw year difference, less one if this year's
        // birthday has not come yet. Example: a year difference of 24, the same month, today's day
        // 14 and birth day 15 give 23. A null date, any exception or a negative result all give 0.
        int age;
        try {
            Calendar cal = Calendar.getInstance();
            if (cal.before(birthDay)) {
                throw new IllegalArgumentException(
                        "The birthDay is before Now.It's unbelievable!");
            }

            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

            cal.setTime(birthDay);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;

            // A current month before the birth month means the birthday is still ahead; equal
            // months fall back to the day comparison. Calendar months start at 0, but both sides
            // use that same scale.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;
                    }
                } else {
                    age--;
                }
            }

            // A negative age, from a birth date later than now, is sent to the catch and becomes
            // 0.
            if (age < 0) {
                throw new Exception();
            }
        } catch (Exception e) {
            age = 0;
            return age;
        }
        return age;
    }

    /**
     * 日期转换为long
     */

    public static long getLongTime(String time) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and returns epoch milliseconds.
        // Text that does not parse gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // 根据时间来来时间格式
    public String getDayTime(Object date) {
        // DateFormat.format accepts a Date or a Number of epoch milliseconds; any other type
        // throws IllegalArgumentException. Output is the date only, with dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    // 根据时间来来时间格式
    public String getSystemMessageTime(Object date) {
        // Time of day in 24-hour form inside parentheses, for example "(08:05:09)".
        SimpleDateFormat sdf = new SimpleDateFormat("(HH:mm:ss)");
        return sdf.format(date);
    }

    // 根据时间来来时间格式
    public String getMsgTime(Object date) {
        // Full date and time in the same pattern getLongTime parses, so the two round-trip to the
        // second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    /**
     * Formats epoch milliseconds as year, two-digit month and two-digit day, each followed by its
     * Chinese unit character. %1$ makes all three conversions read the same Calendar argument.
     */
    public static String getDateStr(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        Formatter format=new Formatter(Locale.CHINA);
        String formatString = "%1$tY年%1$tm月%1$td日";
        return format.format(formatString,calendar).toString();
    }

    /**
     * 格式 yyyy年MM月dd日 HH:mm:ss，当天显示为 今天 HH:mm:ss
     */
    public static String getDateTime(long mSecond) {

        Date date = new Date(mSecond);
        Date dateNow = new Date(System.currentTimeMillis());
        // -1 是今天, 0 是昨天, 1 是更早
        int resT = isYeaterday(date, dateNow);
        // Only isYeaterday's -1 (at or after today's midnight) gets the "今天" prefix. Its 0 and 1
        // results both use the full year-month-day format.
        if (resT == -1) {
            // 今天 HH:mm:ss
            String time = new SimpleDateFormat("HH:mm:ss").format(date);
            return "今天 " + time;
        } else {

            String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                    .format(date);
            return time;
        }
    }

    // 将字符串转为时间日期格式
    public static Date StrToDate(String mDate) {
        // Returns null when the text does not match yyyy-MM-dd, so callers must check the result.
        // Text after a valid date prefix is ignored by DateFormat.parse.
        SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;

        try {
            date = mformat.parse(mDate);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    // 计算两天相差天数
    public long getDayDifferent(String inputTimes) {
        long nday = 0;
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting now and parsing it back drops its milliseconds, so both times share
            // second precision.
            Date begin = dfs.parse(dfs.format(new Date()));
            Date end = dfs.parse(inputTimes);
            long between = (begin.getTime() - end.getTime());
            // Integer division truncates toward zero, so 2 days 23 hours gives 2 and a future
            // inputTimes gives a negative count. A parse failure leaves 0.
            nday = between / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
        }
        return nday;
    }

    /**
     * Fragments matched by plain substring containment. Several multi-character entries, such as
     * "....", "()" and "{}", can only match where their single-character parts already match.
     */
    String[] specialChar = new String[]{"~", "!", "@", "#", "$", "%", "^", "&",
            "*", "(", ")", "<", ">", "?", "！", "·", "……", "（", "）", "《", "》",
            "？", "，", ",", ".", "，", ":", ";", "....", "()", "(())", "{}", "[]",
            "¥", "≈", "\"", "“", "”", "\'", "‘",};

    //是否包含特殊字符
    public boolean isSpecialCharacters(String text) {
        // Returns true on the first fragment found in text. Null or empty text counts as having
        // none.
        boolean isSpecial = false;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < specialChar.length; i++) {
                if (text.contains(specialChar[i])) {
                    return true;
                }
            }
        }
        return isSpecial;
    }

    public String getFilterSpecialCharacters(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Removes each character listed in the bracket class, full-width forms included, then
            // trims. For example "a!b（c） " becomes "abc". Entries such as "……" and "——" sit inside
            // a character class, so each character is removed separately. Null or empty input is
            // returned as is.
            String regEx = "[¥≈`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(text);
            return m.replaceAll("").trim();
        } else {
            return text;
        }
    }

    /**
     * Minutes elapsed since time, an epoch-millisecond string. Integer division drops the partial
     * minute, so 150000 ms ago gives 2. Non-numeric text gives 0, and a future time gives a
     * negative count.
     */
    public long getTime(String time) {
        long results = 0;
        try {
            Long createTime = Long.parseLong(time);
            Long currentTime = new Date().getTime();
            long trss = (currentTime - createTime) / (60 * 1000);
            results = trss;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Short label for an epoch-millisecond string. The same day as now shows hour and minute, an
     * earlier date in the current year shows month and day, and an earlier year shows year, month
     * and day. Empty input, a bad number or any other exception keeps the "00:00" default.
     */
    public String checkAddTime(String addTime) {
        String dateTime = "00:00";
        try {
            if (!TextUtils.isEmpty(addTime)) {
                Date date = new Date((Long.parseLong(addTime)));
                // 今天
                Date dateNow = new Date(System.currentTimeMillis());
                // -1 是同一天, 0 是今年更早, 1 是往年
                int resT = isYeaterdayMethod(date, dateNow);
                if (resT == -1) {
                    dateTime = new SimpleDateFormat("HH:mm").format(date);
                } else if (resT == 0) {
                    dateTime = new SimpleDateFormat("MM月dd日").format(date);
                } else if (resT == 1) {
                    dateTime = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * dateOne 相对 dateTwo 所在日期：-1 当天或之后，0 前一天内，1 更早
     */
    public static int isYeaterday(Date dateOne, Date dateTwo) {

        // A null dateTwo means now.
        dateTwo = (dateTwo == null) ? new Date() : dateTwo;

        // 当前日期
        SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back gives midnight at the start of dateTwo's day
        // in the device time zone.
        String dateStr = sdd.format(dateTwo);

        Date myDate;
        try {
            myDate = sdd.parse(dateStr);
        } catch (ParseException e) {
            return 0;
        }

        // The difference is that midnight minus dateOne. A value in (0, 86400000] means dateOne
        // lies in the 24 hours before that midnight and gives 0; zero or less means at or after it
        // and gives -1; anything larger gives 1. Example: dateOne at 20:00 the previous evening is
        // 4 hours before midnight, so 0.
        if ((myDate.getTime() - dateOne.getTime()) > 0
                && (myDate.getTime() - dateOne.getTime()) <= 86400 * 1000) {
            return 0;
        } else if ((myDate.getTime() - dateOne.getTime()) <= 0) {
            return -1;
        } else {
            return 1;
        }

    }

    /**
     * dateOne 相对 dateTwo：-1 同一天，1 往年，其余为 0
     */
    public static int isYeaterdayMethod(Date dateOne, Date dateTwo) {

        // A null dateTwo means now.
        dateTwo = (dateTwo == null) ? new Date() : dateTwo;

        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(dateOne);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(dateTwo);

        // Returns 1 when dateTwo's year is later. Otherwise only month and day are compared: a
        // later month, or a later day in the same month, gives 0; the same month and day give -1;
        // every remaining case falls through to 0.
        if (calendarB.get(Calendar.YEAR) > calendarA.get(Calendar.YEAR)) {
            return 1;
        } else if (calendarB.get(Calendar.MONTH) > calendarA
                .get(Calendar.MONTH)) {
            return 0;
        } else if (calendarB.get(Calendar.MONTH) == calendarA
                .get(Calendar.MONTH)) {
            if (calendarB.get(Calendar.DAY_OF_MONTH) > calendarA
                    .get(Calendar.DAY_OF_MONTH)) {
                return 0;
            } else if (calendarB.get(Calendar.DAY_OF_MONTH) == calendarA
                    .get(Calendar.DAY_OF_MONTH)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Static form of checkAddTime that appends hour and minute to the month-day and year-month-day
     * labels. It keeps the same "00:00" fallback for empty or bad input.
     */
    public static String checkAddTimeWhole(String addTime) {
        String dateTime = "00:00";
        try {
            if (!TextUtils.isEmpty(addTime)) {
                Date date = new Date((Long.parseLong(addTime)));
                // 今天
                Date dateNow = new Date(System.currentTimeMillis());
                // -1 是同一天, 0 是今年更早, 1 是往年
                int resT = isYeaterdayMethod(date, dateNow);
                if (resT == -1) {
                    dateTime = new SimpleDateFormat("HH:mm").format(date);
                } else if (resT == 0) {
                    dateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
                } else if (resT == 1) {
                    dateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Parses time with the caller's pattern and returns its epoch milliseconds as a string. When
     * parsing fails, date keeps its new Date() value, so the current time is returned rather than
     * an error. An invalid pattern throws from the constructor, outside the try.
     */
    public static String formativeTimeToTimestamp(String time, String timeType) {
        SimpleDateFormat sdr = new SimpleDateFormat(timeType);
        Date date = new Date();
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(date.getTime());
    }

    /**
     * Returns money unchanged below 10000. Otherwise it divides by 10000, formats to one decimal
     * and appends the userinfo_res_myriad string. Example: "123456" gives "12.3" plus that suffix.
     * Text that does not parse counts as 0 and is returned unchanged.
     */
    public static String getStringFormat(Context context, String money) {
        double allMoney = 0.0;
        try {
            allMoney = Double.parseDouble(money);
        } catch (NumberFormatException e) {

        }
        if (allMoney < 10000) {
            return money;
        }
        // "###.0" always shows one decimal digit and rounds with DecimalFormat's default HALF_EVEN
        // mode.
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        String all = decimalFormat.format(allMoney / 10000);
        all += context.getString(R.string.userinfo_res_myriad);
        return all;
    }

    /**
     * convert InputStream to String
     */
    public String convertStreamToString(InputStream is) {
        // readLine drops line terminators, so lines are joined with no separator: "a\nb" becomes
        // "ab". Bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here even after a read error, so the caller must not reuse it.
            // A read error returns the text read so far.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    //判断是否网络地址（http或https）
    public static boolean isNetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    //判断字符串是否全是数字
    public static boolean isNumeric(String str) {
        // The literal text "null" is rejected along with null and "".
        if (str == null || "".equals(str) || "null".equals(str)) {
            return false;
        }
        // Digits only, with no sign, decimal point or spaces, so "-5" and "1.5" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    //判断字符串是否是数字
    public static boolean isFloatNumeric(String str) {
        if (str == null || "".equals(str) || "null".equals(str)) {
            return false;
        }
        // Needs an optional minus and at least one digit at the start. The unescaped dot matches
        // any character, so after those digits the pattern accepts any trailing text, for example
        // both "1.5" and "1a".
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Ends the session in order: leave the chat room, delete every local table including saved
     * accounts, then close the XMPP connection if one exists.
     */
    public void exitLogin() {
        AgChatRoomListenerLogic.getInstant().leaveChatroom();
        clearDB(true);
        disConnectXMPP();
    }

    /**
     * 清除数据库
     */
    public void clearDB(boolean isBleanAccountManage) {
        // Each service call deletes all rows of its table. With isBleanAccountManage false the
        // saved-account table is kept, so the account list outlives the session data.
        new LoginService().deleteAll();
        new FriendInfoService().deleteAll();
        new ChatRecordService().deleteAll();
        if (isBleanAccountManage) {
            new AccountManageService().deleteAll();
        }
        new MessageService().deleteAll();
    }

    /**
     * 断开smack连接
     */
    public void disConnectXMPP() {
        // Does nothing when XmppManager holds no connection.
        if (XmppManager.getInstance().getConnection() != null)
            XmppManager.getInstance().getConnection().disconnect();
    }

    /**
     * 关闭程序
     */
    public static void exitApp(Activity pact) {
        // Sends the user to the home screen and then kills this process at once, so caller code
        // after this call does not run.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pact.startActivity(intent);
        // Killing the process skips the normal activity lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static final String getFileName(String fcName) {
        // Takes the last path segment up to its first dot: "/a/b/gift.anim.zip" gives "gift", and
        // a name with no slash or dot is returned whole. A null fcName throws
        // NullPointerException.
        String fcNameList[] = fcName.substring(fcName.lastIndexOf('/') + 1)
                .split("\\.", -1);
        return fcNameList[0];
    }

    public static String getAnimFileName(String mediaFileUrl, String lastTime) {
        if (TextUtils.isEmpty(mediaFileUrl)) {
            return "";
        }
        // Same base-name extraction as getFileName, with lastTime appended before hashing, so a
        // new lastTime gives a new name for the same file. An empty url gives "".
        String fcNameList[] = mediaFileUrl.substring(mediaFileUrl.lastIndexOf('/') + 1)
                .split("\\.", -1);
        return md5(fcNameList[0] + lastTime);
    }

    /**
     * Lower-case hex MD5 of the string's platform-default-charset bytes, always 32 characters.
     * Null or empty input gives "".
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255 before hex conversion. A single
                // digit gets a leading zero, so 0x0A becomes "0a", not "a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Folder for downloaded animation resources. On API 30 and later it uses a fixed cache subpath
     * under the first existing one of three candidate folders inside LocalInformation.SDPATH,
     * creating the subpath if needed. When none of the three exists, it returns
     * KEY_RESOURCE_ANDROID11_PATH, which is not created here. Below API 30 it creates and returns
     * KEY_RESOURCE_PATH.
     */
    public static String getExternalFilesDir() {
        String external = LocalInformation.KEY_RESOURCE_ANDROID11_PATH;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (new File(LocalInformation.SDPATH + "/tencent").exists()) {
                external = LocalInformation.SDPATH + "/tencent/date/activity/cache/AniRes/";
                File dirs = new File(external);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            } else if (new File(LocalInformation.SDPATH + "/com.tencent.mm").exists()) {
                external = LocalInformation.SDPATH + "/com.tencent.mm/date/activity/cache/AniRes/";
                File dirs = new File(external);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            } else if (new File(LocalInformation.SDPATH + "/cache").exists()) {
                external = LocalInformation.SDPATH + "/cache/date/activity/cache/AniRes/";
                File dirs = new File(external);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            }
        } else {
            File dirs = new File(LocalInformation.KEY_RESOURCE_PATH);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            external = LocalInformation.KEY_RESOURCE_PATH;
        }
        return external;
    }

    //将秒数格式化为 分:秒
    public static String getPKTimeCalculate(long diff){
        float timer = diff;
        // Each unit subtracts what the larger units already took, so minute is the count within
        // the current hour. Example: diff 125 gives minute 2 and second 5, formatted as "02:05".
        long day = Math.round(timer)/86400;
        long hour = Math.round(timer)/3600-day*24;
        long minute = Math.round(timer)/60-day*24*60-hour*60;
        long second=Math.round(timer)%60;
        return String.format("%02d:%02d" , minute,second);
    }


    public static int getRandomInterval(int min, int max) {
        // Integer from min to max, both inclusive: the absolute random int modulo (max - min + 1)
        // is added to min. Example: min 3 and max 5 give 3, 4 or 5.
        return Math.abs(new Random().nextInt()) % ((max - min) + 1) + min;
    }

    /**
     * Decodes Base64 text into a String with the platform default charset. Empty input gives "".
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
     * here.
     */
    public static String getUidFromBase64(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        String remark = null;
        if (!TextUtils.isEmpty(message)) {
            byte[] bytesBase64 = message.getBytes();
            remark = new String(Base64.decode(bytesBase64, Base64.DEFAULT));
        }
        return remark;
    }

    public static String getEncodeStrByBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // The DEFAULT flag wraps long output and ends it with a newline, so the result is not one
        // bare line. Null or empty input is returned unchanged.
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }

    public static boolean checkBase64(String content) {
        // Strict check: whole groups of four Base64 characters, with "=" or "==" padding allowed
        // only in the final group, and no whitespace or line breaks. The empty string fails
        // because one final group is required, and null throws from matcher.
        String check = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(content);
        return matcher.matches();
    }

    /**
     * Inverse of getEncodeStrByBase64. Null or empty is returned as is, and malformed input throws
     * IllegalArgumentException.
     */
    public static String getDecodeStrByBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return new String(Base64.decode(content, Base64.DEFAULT));
    }


    public static String getResourcesUri(int resourceId) {
        Resources resources = MyApplicationProxy.getInstance().getApplication().getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resourceId) + "/" +
                resources.getResourceTypeName(resourceId) + "/" +
                resources.getResourceEntryName(resourceId)
                ;
        return uriPath;
    }

    /***
     *
     * @param onlyNum 是否生成只有数字的
     * @param len 字符串长度
     */
    public static String createRandom(boolean onlyNum, int len) {
        // Builds len characters drawn from digits or from ASCII letters; a len of 0 or less gives
        // "". Example: onlyNum true and len 4 give four digits.
        String str;
        if (onlyNum) {
            str = "1234567890";
        } else {
            str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        StringBuffer sb = new StringBuffer();
        int range = str.length();
        for (int i = 0; i < len; i++) {
            sb.append(str.charAt((int) Math.round(Math.random() * (range - 1))));
        }
        return sb.toString();
    }


    /**
     * 按千进行分隔的金额
     */
    public static String getformatMoney(String money) {
        // Groups digits in threes, so "1234567" becomes "1,234,567". Only text isNumeric accepts
        // is formatted, so "12.5", "-3" or null give null. BigDecimal keeps long inputs exact.
        DecimalFormat formater = null;
        if (isNumeric(money)) {
            formater = new DecimalFormat(",###,###");
            BigDecimal decimal = new BigDecimal(money);
            return formater.format(decimal);
        }
        return null;
    }

    /**
     * Like getformatMoney but keeps up to two decimals: "1234.567" becomes "1,234.57" with
     * HALF_EVEN rounding. Null gives "0", and text BigDecimal cannot parse throws
     * NumberFormatException.
     */
    public static String getformatfltMoney(String money) {
        if (money != null) {
            DecimalFormat df = new DecimalFormat(",###,###.##");
            BigDecimal p0 = new BigDecimal(money);
            return df.format(p0);
        } else {
            return "0";
        }

    }

    public static boolean isCustomServiceRoom(String roomid) {
        // Two fixed room ids count as customer service rooms. The comparison is on exact text, so
        // "010000" does not match.
        return "10000".equals(roomid) || "100000".equals(roomid);
    }

    /**
     * Reads one flag from the dash-separated servermark string, where index is a KEY_ constant.
     * Most cases are true only for "1". The two member cases and the chat room case need "2".
     * Anchor authentication accepts anything but "0", army chief anything but "4" or "5", and game
     * anything but "1". A short mark, a null mark or an unknown index gives false. Example:
     * "1-0-1" with KEY_SERVERMARK_INTEGRALINCOME reads marks[2] = "1" and returns true.
     */
    public static boolean getServerMarkStatus(String servermark, int index) {
        if (KOStringUtil.getInstance().isNull(servermark)) {
            return false;
        }
        // A limit of -1 keeps empty trailing segments, so segment positions stay aligned with the
        // KEY_ values.
        String[] marks = servermark.split("-", -1);
        switch (index) {
            case KEY_SERVERMARK_LOCATCHAT:
                // Segment positions are the KEY_ value minus one, so KEY_SERVERMARK_LOCATCHAT (1)
                // reads marks[0].
                if (marks.length >= 1 && !"0".equals(marks[0])) {
                    if ("1".equals(marks[0])) {
                        return true;
                    }
                }
                break;
            case KEY_SERVERMARK_OTHERCHAT:
                if (marks.length >= 2 && !"0".equals(marks[1])) {
                    if ("1".equals(marks[1])) {
                        return true;
                    }
                }
                break;
            case KEY_SERVERMARK_INTEGRALINCOME:
                if (marks.length >= 3 && !"0".equals(marks[2])) {
                    if ("1".equals(marks[2])) {
                        return true;
                    }
                }
                break;
            case KEY_SERVERMARK_PLAYVIDEO:
                if (marks.length >= 4 && !"0".equals(marks[3])) {
                    if ("1".equals(marks[3])) {
                        return true;
                    }
                }
                break;
            case KEY_SERVERMARK_INDIALNA:
                if (marks.length >= 5 && !"0".equals(marks[4])) {
                    if ("1".equals(marks[4])) {
                        return true;
                    }
                }
                break;
            case KEY_SHOWPRETTYCODE:
                if (marks.length >= 6 && !"0".equals(marks[5])) {
                    if ("1".equals(marks[5])) {
                        return true;
                    }
                }
                break;
            case KEY_ANCHORAUTHENTICATE:
                // Any value other than "0", an empty segment included, counts as authenticated.
                if (marks.length >= 7 && !"0".equals(marks[6])) {
                    return true;
                }
                break;
            case KEY_ARMYCHIEF:
                // True for every value except "4" and "5", including an empty segment.
                if (marks.length >= 8 && !"4".equals(marks[7]) && !"5".equals(marks[7])) {
                    return true;
                }
                break;
            case KEY_HASOPENHUIYUANH5:
                if (marks.length >= 10 && !"1".equals(marks[9])) {
                    if ("2".equals(marks[9])) {
                        return true;
                    }
                }
                break;
            case KEY_HASOPENHUIYUAN:
                if (marks.length >= 11 && !"1".equals(marks[10])) {
                    if ("2".equals(marks[10])) {
                        return true;
                    }
                }
                break;
            case KEY_SIGNIN:
                // For these four flags "1" means on and "2" off. Any other value also ends in
                // false, through the break.
                if (marks.length >= 12) {
                    if ("1".equals(marks[11])) {
                        return true;
                    }
                    if ("2".equals(marks[11])) {
                        return false;
                    }
                }
                break;
            case KEY_BALLOON:
                if (marks.length >= 13) {
                    if ("1".equals(marks[12])) {
                        return true;
                    }
                    if ("2".equals(marks[12])) {
                        return false;
                    }
                }
                break;
            case KEY_PARKING:
                if (marks.length >= 14) {
                    if ("1".equals(marks[13])) {
                        return true;
                    }
                    if ("2".equals(marks[13])) {
                        return false;
                    }
                }
                break;
            case KEY_COLLECT:
                if (marks.length >= 15) {
                    if ("1".equals(marks[14])) {
                        return true;
                    }
                    if ("2".equals(marks[14])) {
                        return false;
                    }
                }
                break;
            case KEY_SERVERMARK_GAME:
                // The game and chat room flags read the segment at the KEY_ value itself,
                // marks[16] and marks[17], rather than the value minus one.
                if (marks.length >= 17 && !"1".equals(marks[16])) {
                    return true;
                }
                break;
            case KEY_SERVERMARK_CHATROOMINDIALNA:
                if (marks.length >= 18 && !"1".equals(marks[17])) {
                    if ("2".equals(marks[17])) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    public static String getAnchorAuthenState(String servermark) {
        // Returns the raw seventh segment, the anchor authentication state, as text. It gives "0"
        // when the mark is null or has fewer than seven segments.
        if (!KOStringUtil.getInstance().isNull(servermark)) {
            String[] marks = servermark.split("-", -1);
            if (marks == null || marks.length < KEY_ANCHORAUTHENTICATE) return "0";
            return marks[KEY_ANCHORAUTHENTICATE - 1];
        } else {
            return "0";
        }
    }


    /**
     * Segment positions in the servermark string used by getServerMarkStatus and
     * getAnchorAuthenState. Most are read at marks[value - 1]; GAME and CHATROOMINDIALNA are read
     * at marks[value].
     */
    public static final int KEY_SERVERMARK_LOCATCHAT = 1;
    public static final int KEY_SERVERMARK_OTHERCHAT = 2;
    public static final int KEY_SERVERMARK_INTEGRALINCOME = 3;
    public static final int KEY_SERVERMARK_PLAYVIDEO = 4;
    public static final int KEY_SERVERMARK_INDIALNA = 5;
    public static final int KEY_SHOWPRETTYCODE = 6;
    //主播认证
    public static final int KEY_ANCHORAUTHENTICATE = 7;
    //是否有军团
    public static final int KEY_ARMYCHIEF = 8;
    public static final int KEY_HASOPENHUIYUANH5 = 10;
    public static final int KEY_HASOPENHUIYUAN = 11;
    public static final int KEY_SIGNIN = 12;
    public static final int KEY_BALLOON = 13;
    public static final int KEY_PARKING = 14;
    public static final int KEY_COLLECT = 15;
    public static final int KEY_SERVERMARK_GAME = 16;
    public static final int KEY_SERVERMARK_CHATROOMINDIALNA = 17;

    public static String getAllPackageName() {
        // Puts each package the package manager reports as installed into a JSON array of {"name":
        // packageName} objects and returns it as text, "[]" when the list is empty.
        List<PackageInfo> packageInfo = MyApplicationProxy.getInstance().getApplication().getPackageManager().getInstalledPackages(0);
        JSONArray jsonArray = new JSONArray();
        if (packageInfo != null && packageInfo.size() > 0) {
            for (PackageInfo info : packageInfo) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("name", info.packageName);
                    jsonArray.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray.toString();
    }


    /**
     * 将 assets 下的文件写入本地文件
     *
     * @param file 本地文件绝对路径
     * @param name assets下的文件名
     */
    public static void getAssetsFile(File file, String name) throws IOException {
        Resources resources = MyApplicationProxy.getInstance().getApplication().getResources();
        AssetManager am = resources.getAssets();
        // am.open throws IOException for a missing asset before the try, so nothing is written in
        // that case. Copy errors are only printed, and the asset stream is always closed.
        InputStream is = am.open(name);
        try {
            writeBytesToFile(is, file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * Reads is to the end one byte at a time and returns every byte. The stream is not closed
     * here, so the caller keeps ownership of it.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }


    public static void writeBytesToFile(InputStream is, File file)
            throws IOException {
        // Copies is into file in 2048-byte chunks, creating or overwriting the file. Exceptions
        // during opening or copying are caught with no action, so a failure leaves whatever was
        // already written. Only closing the output can throw. The input stream stays open for the
        // caller.
        FileOutputStream fos = null;

        try {
            byte[] data = new byte[2048];
            fos = new FileOutputStream(file);

            int nbread = 0;
            while ((nbread = is.read(data)) > -1) {
                fos.write(data, 0, nbread);
            }
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    private static byte charToByteAscii2(char c) {
        // Keeps only the low 8 bits of c, so 'A' gives 65 and characters above 255 wrap around.
        return (byte) c;
    }

    /**
     * 判断触摸屏事件是否在某个View范围内
     *
     * @param target
     * @param x      （原始）
     * @param y
     */
    public static boolean isTouchPointInView(View target, int x, int y) {
        if (target == null) {
            return false;
        }
        int[] location = new int[2];
        // x and y must be raw screen coordinates, such as MotionEvent.getRawX and getRawY, because
        // the bounds come from getLocationOnScreen. Edges are inclusive and the size is the
        // measured one, so an unmeasured 0x0 view matches only its top-left point.
        target.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + target.getMeasuredWidth();
        int bottom = top + target.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * 将某个View转成Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Measures with UNSPECIFIED specs so the view takes the size it asks for, lays it out at
        // 0,0 with that size, then copies its drawing cache into a Bitmap. This pass replaces the
        // view's current layout, and the drawing cache stays enabled afterwards.
        view.setDrawingCacheEnabled(true);
        int specModeWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specModeHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specModeWidth, specModeHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    //根据靓号的类型给他添加对应的背景
    public static int getPrettyCodeBgByType(String type) {
        // An unknown or null type returns -1, which is not a resource id, so callers must check
        // before setting a background.
        int resId = -1;
        if ("0".equals(type)) {
            resId = R.drawable.basic_prettycode;
        } else if ("1".equals(type)) {
            resId = R.drawable.pretty_code_bg;
        } else if ("2".equals(type)) {
            resId = R.drawable.guard_prettycode;
        } else if ("3".equals(type)) {
            resId = R.drawable.army_prettycode;
        }
        return resId;
    }

    //根据靓号的类型获取对应的颜色
    public static int getPrettyCodeColorByType(String type) {
        // An unknown type falls back to the address text color. The result is a resolved color
        // value, not a resource id as in getPrettyCodeBgByType.
        int resId = R.color.ue_myinfo_address_color;
        if ("0".equals(type)) {
            resId = R.color.uyi_basic_prettycode;
        } else if ("1".equals(type)) {
            resId = R.color.uyi_pretty_bg;
        } else if ("2".equals(type)) {
            resId = R.color.uyi_guard_prettycode;
        } else if ("3".equals(type)) {
            resId = R.color.uyi_army_prettycode;
        }
        return MyApplicationProxy.getInstance().getApplication().getResources().getColor(resId);
    }


    //数字千单位分隔符
    public static String getThousandSeparate(String value) {
        // Same grouping as getformatMoney, "1234567" to "1,234,567", but text that is not all
        // digits is returned unchanged instead of null.
        DecimalFormat formater = null;
        String result = null;
        if (isNumeric(value)) {
            formater = new DecimalFormat(",###,###");
            BigDecimal decimal = new BigDecimal(value);
            result = formater.format(decimal);
        }
        if (result != null) {
            return result;
        }
        return value;
    }

    /**
     * 弹出登录提示框，确认后跳转到登录页
     */
    public static void showLoginDialog(Activity activity,String roomId, String mAuthorTalent, MyDialog myDialog) {

        // A null dialog is replaced by a new MyDialog. Nothing is shown when activity is null or
        // already finishing.
        if(myDialog == null){
            myDialog = new MyDialog();
        }
        if(activity != null && !activity.isFinishing()){
            myDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                @Override
                public void dialogStyle(MyAlertDialog.Builder builder) {
                    // The style hook reads the saved "key_look_model" preference and switches the
                    // builder to the night style when LookModelUtil reports night mode.
                    SharePreferenceSave sharePreferenceSave = new SharePreferenceSave(activity);
                    String look_model_key = sharePreferenceSave.getParameterSharePreference("key_look_model");
                    boolean isNightStyle = LookModelUtil.isNightTimeStyle(activity,look_model_key);
                    if(isNightStyle){
                        LookModelUtil.setDialogNightStyle(activity,builder);
                    }
                }
            }).getAlertDialog(activity, activity.getString(R.string.sys_res_logintip),
                    activity.getString(R.string.sys_res_logintcontent), activity.getString(R.string.liveroom_login), activity.getString(R.string.util_cancel),
                    new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isConfirm, String msg, String obj) {
                            if(isConfirm){
                                // Only the confirm button acts. From a chat room or live play
                                // screen, the login screen gets the room id and mAuthorTalent
                                // under "room_id" and "wealth_leve", each "-1" when empty, plus
                                // entertype "4". From any other screen it opens with no extras.
                                if(activity instanceof ChatroomActivity || activity instanceof  LivePlayActivity){
                                    String roomid = roomId;
                                    String authortalent = mAuthorTalent;
                                    if(TextUtils.isEmpty(roomid))
                                        roomid = "-1";
                                    if(TextUtils.isEmpty(mAuthorTalent))
                                        authortalent = "-1";
                                    Intent login =new Intent(activity, LoginActivity.class);
                                    login.putExtra("wealth_leve", authortalent);
                                    login.putExtra("room_id", roomid);
                                    login.putExtra("entertype", "4");
                                    activity.startActivity(login);
                                }else {
                                    activity.startActivity(new Intent(activity,LoginActivity.class));
                                }
                            }
                        }
                    });

        }
    }

    public static String getNewUrl(String url, LoginEntity loginEntity){
        // Adds "?" when the url has none, so "page" becomes "page?&setLocalLoginUserid=...". The
        // login id and the MD5.md5s form of the stored password follow, or "-1" for both when no
        // user is given. The values are appended without URL encoding, and a null url throws
        // NullPointerException.
        if(url.indexOf("?") < 0){
            url += "?";
        }
        if(loginEntity != null){
            url += "&setLocalLoginUserid="+loginEntity.userid+ "&setLocalLoginPassword="+ MD5.md5s(loginEntity.password);
        }else
            url += "&setLocalLoginUserid="+"-1"+ "&setLocalLoginPassword="+ "-1";
        return url;
    }

    public static String replaceBlank(String content){
        if (content != null) {
            // Removes every whitespace character anywhere in the text, not only at the ends. \s*
            // also matches empty runs, and replacing those with nothing changes nothing. Null
            // becomes "".
            Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");
            Matcher matcher = pattern.matcher(content);
            content = matcher.replaceAll("");
        } else {
            content = "";
        }
        return content;
    }

    //从 Glide 的磁盘缓存中查找图片对应的缓存文件
    public static File getCacheFile(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Rebuilds the disk-cache key for url with an empty signature and looks it up in the
            // image_manager_disk_cache folder under the app's cache dir. Only a file stored under
            // that same key and folder is found. Null is returned for an empty url, a cache miss
            // or an IOException.
            OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
            String safeKey = new SafeKeyGenerator().getSafeKey(originalKey);
            File cacheDir = new File(context.getCacheDir(), "image_manager_disk_cache");
            // Opens a DiskLruCache with app version 1, one value per entry and a size limit of
            // 262144000 bytes (250 MiB).
            DiskLruCache.Value value = DiskLruCache.open(cacheDir, 1, 1, 262144000L).get(safeKey);
            if (value != null) {
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //关闭 Android P 上的隐藏 API 警告弹窗
    public static void closeAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first does not stop the
        // second. Failures are only printed.
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown field to true. The platform then treats its
            // hidden-API warning as already shown.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断应用是否处于后台
    public static boolean isBackground(Context context) {
        // Finds this app's process by package name and reports background unless its importance is
        // IMPORTANCE_FOREGROUND. A null list or a missing entry gives false, so foreground is
        // assumed.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    //跳转到应用的通知设置页面，失败时打开系统设置
    public static void gotoNotificationSetting(Activity activity) {
        // Opens the app's notification settings, passing package and uid under the platform extra
        // names and also under "app_package" and "app_uid". If starting it throws, for example
        // when no activity handles the action, general settings open instead. A null activity does
        // nothing.
        if (activity != null) {
            ApplicationInfo appInfo = activity.getApplicationInfo();
            String pkg = activity.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(new Intent("android.settings.SETTINGS"));
            }
        }
    }

    //点击事件防抖动
    public static boolean isDoubleDown(View v) {
        // Debounces clicks by keeping the last click time in the view's tag, so that view's tag
        // must not be used for anything else. The first click only records the time and returns
        // false. A later click within 1000 ms of the previous one returns true. The time updates
        // on every click, so steady tapping keeps being rejected. A tag of another type, or a null
        // view, gives false and leaves the tag alone.
        final long TIME_INTERVAL = 1000;
        long lastClick = 0;
        if (v != null) {
            Object tag = v.getTag();

            if (tag == null) {
                v.setTag(System.currentTimeMillis());
            } else if (tag instanceof Long) {
                lastClick = (long) tag;
                long now = System.currentTimeMillis();
                v.setTag(now);
                return now - lastClick <= TIME_INTERVAL;
            }
        }
        return false;
    }

    //判断是否有navigation
    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * Checks each direct child of the decor view that has an id and treats a resource entry name
     * of "navigationBarBackground" as a present navigation bar. No match gives false.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (null != vp) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a fraction of the screen height in pixels, truncated toward zero. A missing or
     * non-numeric percent uses 0.75. Example: screen height 1920 with "0.5" gives 960, and with an
     * empty percent gives 1440. A null pu is replaced by PhoneInformationUtil.getInstance.
     */
    public static int getActivityHight(Activity mContext, PhoneInformationUtil pu, String percent){
        if(pu == null)
            pu = PhoneInformationUtil.getInstance(mContext);
        int screenHight = pu.getScreenH();
        String result = "0.75";
        if(TextUtils.isEmpty(percent) || !isFloatNumeric(percent)){

        }else {
            result = percent;
        }

        return (int)(screenHight*Float.valueOf(result));
    }

    /**
     * 判断是否开启了通知权限
     */
    public static String getNotifyPerssionState(Context context) {
        // Returns "1" when the saved "startplaynotice" preference is "1", and "2" otherwise, a
        // missing value included.
        SharePreferenceSave mshare = SharePreferenceSave.getInstance(context);
        String str = mshare
                .getParameterSharePreference("startplaynotice");

        if ("1".equals(str)) {
            return "1";  //开启
        } else {
            return "2";   //关闭
        }
    }

    /**
     * 色子夺宝、签到、气球、车位是否开启通知
     */
    public static String getNotifyStateByType(Context context) {
        // Builds a four-part dash string from four saved toggles. The first part uses "1" for on
        // and "2" for off, but the other three use the reverse, "2" on and "1" off. Example:
        // indiana on, sign-in off, balloon on and parking off give "1-1-2-1".
        SharePreferenceSave mshare = SharePreferenceSave.getInstance(context);
        String indiana = mshare.getParameterSharePreference("indiananotice");
        String signIn = mshare.getParameterSharePreference("signin");
        String balloon = mshare.getParameterSharePreference("balloon");
        String park = mshare.getParameterSharePreference("parking");

        String notify = "";
        if ("1".equals(indiana)) {
            //开启
            notify += "1";
        } else {
            notify += "2";
        }

        if ("1".equals(signIn)) {
            //开启
            notify += "-2";
        } else {
            notify += "-1";
        }
        if ("1".equals(balloon)) {
            //开启
            notify += "-2";
        } else {
            notify += "-1";
        }
        if ("1".equals(park)) {
            //开启
            notify += "-2";
        } else {
            notify += "-1";
        }
        return notify;
    }

    /**
     * 获取友盟UUID 防止为空 传-1
     */
    public static String getUmUUID(){
        // Reads the saved device token from preferences and returns "-1" whenever
        // KOStringUtil.isNull reports the stored value as null.
        MyApplicationProxy application = MyApplicationProxy.getInstance();
        SharePreferenceSave sp = new SharePreferenceSave(application.getApplication());
        String uuid = sp.getParameterSharePreference("umeng_devicetoken");
        if(KOStringUtil.getInstance().isNull(uuid)){
            uuid = "-1";
        }
        return uuid;
    }
}
