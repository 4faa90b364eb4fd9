/*
 * Every field is a public String with no default, so levels, flags and ids reach readers unparsed
 * and may be null.
 */
package com.ixretix.uevideo.entity;

/*
 *系统广播的实体
 */
public class SystemBroadCastEntity {
    public String type;
    public String id;
    public String rtlevel;
    public String tlevel;
    public String url;
    public String content;
    public String name;
    public String rid;
    public String rimage;
    /**
     * Spelled rVedioLink; any mapping by field name must match this spelling.
     */
    public String rVedioLink;
    public String rname;
    public String rlevel;
    public String rtype;
    public String rrlevel;
    public String newcontent;
    public String risonline;
    public String isenterroom;
    public String role;
    public String rrole;
    public String guardiantype;
}
