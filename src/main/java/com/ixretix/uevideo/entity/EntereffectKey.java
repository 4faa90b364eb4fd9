/*
 * Mutable holder with no behaviour: three float timings, a set of strings and two trail-entity
 * lists, which stay null until a caller assigns them.
 */
package com.ixretix.uevideo.entity;

import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.http.entity.AnimkeyNewTrailEntity;

import java.util.ArrayList;

public class EntereffectKey {
    public float time1;
    public float time2;
    public float time3;
    public String bgimgurl;
    public String headerImage;
    public String userLevel;
    public String talentLevel;
    public String nickname;
    public String tip;
    public String role;
    public String isshow;
    public String isshownew;
    public String userid;
    public ArrayList<AnimTrailEntity> list;
    public ArrayList<AnimkeyNewTrailEntity> newlist;



}
