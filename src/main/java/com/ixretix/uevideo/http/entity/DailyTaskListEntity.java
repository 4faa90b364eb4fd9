/*
 * Plain holder for one task row: display strings and a nested returnkey MessageEntityRs.
 */
package com.ixretix.uevideo.http.entity;

public class DailyTaskListEntity {
	public String id;
	public String title;
	public String isclick;
	public String cell;
	public String b_type;
	public String url;
	public String sign;
	public String b_text;	
	public String content;
	public MessageEntityRs returnkey;
}
