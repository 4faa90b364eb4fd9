/*
 * Flat holder for a message record, with every scalar kept as a String and one typed list, slist,
 * of InitEnterCRoomInfoSListEntity items. It has no constructor or methods, so each field starts
 * null and is read and written directly by the code that fills it.
 */
package com.ixretix.uevideo.entity;

import com.ixretix.uevideo.http.entity.InitEnterCRoomInfoSListEntity;

import java.util.ArrayList;

public class MessageEntity {
    /**
     * Levels, values and counts below are Strings, not numbers, so readers must parse them and
     * handle null or non-numeric text.
     */
    public String starlevel;
    public String richlevel;
    public String noblelevel;
    public String rvalue;
    public String lvalue;
    public String hotvalue;
    public String hotranking;
    public String count;
    public String pcount;
    public String limit;
    public String rdes;
    public String rdiffcount;
    public String rcount;
    public String raccount;
    public String pkstyledes;
    public String bbcast;//是否是广播消息
    public String sbroadcast;
    public String fcount;
    public String mtype;
    public String sprivate;
    public String spublic;
    public String slvalue;
    public String type;//信息类型
    public String publicdes;
    public String nid;
    public String privatedes;
    public String roomid;
    public String userid;
    public String isschat;
    public String bcastdes;
    public String dsscount;
    public String pid;
    public String isanmi;
    public String broomid;
    /**
     * Stays null until assigned; this class never creates the list itself.
     */
    public ArrayList<InitEnterCRoomInfoSListEntity> slist;
    public String content;
    public String glist;
    public String friendid;// 好友id
    public String fname;
    public String fvideourl;
    public String furl;
    public String fuserid;
    public String headurl;
    public String uname;
    public String sign;
    public String uurl;
    public String roomisonline;
    public String isganmi;
    public String istem;
    public String isban;
    public String sstime;
    public String time;
    public String x;
    public String y;
    public String roomimage;
    public String videourl;

}
