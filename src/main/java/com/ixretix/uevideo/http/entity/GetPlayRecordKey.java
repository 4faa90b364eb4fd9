/*
 * Plain holder for a title, a description and a list of play record entries.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

/**
 * 播放记录
 */
public class GetPlayRecordKey {

    public String title, des;
    public ArrayList<GetPlayRecordListEntity> list;

}
