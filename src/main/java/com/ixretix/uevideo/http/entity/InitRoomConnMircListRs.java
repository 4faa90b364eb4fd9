/*
 * Response holder with result and msg strings, one InitRoomConnMircListEntity key and a
 * ConnMircListItemEntity list.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class InitRoomConnMircListRs extends BaseEntity {
    public String result;
    public String msg;
    public InitRoomConnMircListEntity key;
    public ArrayList<ConnMircListItemEntity> list;
}
