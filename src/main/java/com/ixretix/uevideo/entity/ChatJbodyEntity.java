package com.ixretix.uevideo.entity;

/**
 * 聊天消息最全的jbody字段类
 */

public class ChatJbodyEntity {

	/**
	 * Every field is a string, including the counts, so numeric values must be parsed by the
	 * reader.
	 */
	public String a1;		//arrayList大小
	public String a2;		//房间号
	public String a3;		//1-n.
	public String a4;		//发送人id
	public String a5;		//发送人adpic
	public String b1;		//发送人确认码
	public String b2;		//接收人id
	public String b3;		//接收人adpic
	public String b4;		//接收人确认码
	public String b5;		//聊天内容、礼物内容
	public String c1;		//消息总数
	
}
