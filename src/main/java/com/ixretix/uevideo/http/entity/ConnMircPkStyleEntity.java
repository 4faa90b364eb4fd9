package com.ixretix.uevideo.http.entity;

/**
 * 
 * 连麦样式
 */
public class ConnMircPkStyleEntity {

	public String styletype;// 连麦类型
	public String stylename;// 类型
	public String isselect;// 收否选中：1为选中
	
}
