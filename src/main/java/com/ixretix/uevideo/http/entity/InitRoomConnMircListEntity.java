/*
 * Plain holder of ten string fields with no methods; InitRoomConnMircListRs carries one as its
 * key.
 */
package com.ixretix.uevideo.http.entity;

public class InitRoomConnMircListEntity {
    public String s_title;
    public String title;
    public String f_url;  //邀请人头像
    public String f_userid; //邀请人id
    public String f_username;//邀请人名称
    public String f_title;  //邀请人内容
    public String f_stitle;
    public String url;
    public String my_status;//邀请状态
    public String type;
}
