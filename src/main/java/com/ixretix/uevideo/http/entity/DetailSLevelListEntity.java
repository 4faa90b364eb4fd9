/*
 * Plain holder for one second-level detail row: text fields, user and time strings, and a nested
 * returnkey MessageEntityRs.
 */
package com.ixretix.uevideo.http.entity;

public class DetailSLevelListEntity{
	
	public String	d_content;
	public String	rsign;
	public String	content;
	public MessageEntityRs returnkey;
	public String	dialog_des;
	public String	userid;
	public String	medalmark;
	public String	time;
	public String url;
	public String	isdelete;
	public String	headiconurl;
	public String	title;
	public String	cell;
	
}
