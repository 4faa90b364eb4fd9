package com.ixretix.uevideo.http.entity;

/**
 * 开麦列表的item部分
 */
public class ConnMircListItemEntity {

	public String roomid;//房间id
	public String roomname;//房间昵称
	public String talentlevel;//主播等级
	public String richeslevel;//财富等级
	public String headurl;//头像
	public String m_type;//取消 邀请
	public String aglevel;//公会等级显示
	public String agshortname;//公会简称
}
