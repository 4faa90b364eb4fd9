/*
 * Response holder with result and msg, two InitRoomConnMircEntity objects named key and okey, and
 * two lists.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class InitRoomConnMircPkRs extends BaseEntity {
    public String result;
    public String msg;
    public InitRoomConnMircEntity key;
    public InitRoomConnMircEntity okey;
    public ArrayList<PkTypeListEntity> list;
    public ArrayList<PkobjectListEntity> olist;
}
