/*
 * Holds details of two rooms, prefixed a_ and b_, plus f_wtype and type; fields start null.
 */
package com.ixretix.uevideo.entity;

public class RoomLinkStyleChangeEntity {
    public String a_rid;
    public String a_rimage;
    public String a_rvideourl;
    public String a_username;
    public String a_userimage;
    public String b_rid;
    public String b_rimage;
    public String b_rvideourl;
    public String f_wtype;
    public String type;
}
