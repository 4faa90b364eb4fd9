/*
 * Plain data holder with string fields and a list of ConnMircPkStyleEntity; it has no methods and
 * serves as key and okey in InitRoomConnMircPkRs.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class InitRoomConnMircEntity {

    public String mid;
    public String mtype;
    public String mname;
    public String mpushurl;
    public String type;
    public ArrayList<ConnMircPkStyleEntity> stylelist;
    public String content;
    public String time;
    public String showstyle;
    public String headurl;
    public String pkstyle;
    public String punishdes;
    public String pkstyledes;

}
