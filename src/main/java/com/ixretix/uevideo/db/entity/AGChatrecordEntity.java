/*
 * Plain row holder with public fields and no methods; the _id and read columns are ints and all
 * others are Strings.
 */
package com.ixretix.uevideo.db.entity;

/**
 * 公会/军团群聊记录（agchatrecord表）。每个int/long/String字段是表中的一列。
 */
public class AGChatrecordEntity {
	public int _id;
	public String groupid;
	public String userid;
	public String username;
	public String headiconurl;
	public String positonname;
	public String chatrecord;
	public String time;
	public String systemtime;
	public String issucess;
	public String agname;
	public String agheadiconurl;
	public String agcontent;
	/**
	 * 0为未读，1为已读
	 */
	public int read;
}
