/*
 * Parsed random PK list response: result, msg, key title and entry list.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class RandomPkListRs extends BaseEntity {
    public String result;
    public String msg;
    public RandomPkListKey key;
    public ArrayList<InitRoomConnMircEntity> list;
}
