/*
 * Reply to the room-function request: status, message, a returnkey message and four FunctionItem
 * lists.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class AddroomfunctionRs extends BaseEntity {
	public String result;
	public String msg;
	public MessageEntityRs returnkey;
	public ArrayList<FunctionItem> addlist;//功能列表
	public ArrayList<FunctionItem> addlistnew;
	public ArrayList<FunctionItem> addlistnew1;
	public ArrayList<FunctionItem> addlistnew2;
}
