/*
 * Public-field holder for one private-chat row, with no behaviour; callers set and read the fields
 * directly.
 */
package com.ixretix.uevideo.db.entity;

/**
 * 私聊记录（chatrecord表）。每个int/long/String字段是表中的一列。
 */
public class ChatRecordEntity {
	public int _id;
	public String friend_id;
	public String my_id;
	public String chatrecord;
	public String chattime;
	public int read;
	public int type;
	public String image;
	public String distance;
	public int issend;
	public String systime;
}
