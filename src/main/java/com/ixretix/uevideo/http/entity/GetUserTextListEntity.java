/*
 * Holds one row of a user text list as plain public strings, with no logic or conversion. The
 * fields are read straight from a parsed response list.
 */
package com.ixretix.uevideo.http.entity;

public class GetUserTextListEntity {
    public String userid;
    public String username;
    public String content;
    public String titledes;
    public String title;
    public String type;
    public String roomVedioLink;
    public String headiconurl;
    public String roomisonline;
    public String roomtalentlevel;
    public String roomricheslevel;
    public String ismember;
    public String roomtype;
    public String sign;
    public String medalmark;
    public String roomheadiconurl;
    public String roomid;
    public String roomname;
    public String agid;
    public String roomrole;
    public String roomimage;
}
