package com.ixretix.uevideo.http.entity;

/**
 * 
 * 连麦选择的邀请
 */
public class ConnMircPkSelectEntity {

	public String fname;//昵称
	/**
	 * A null value means the mic is not open.
	 */
	public String style;//开麦状态  null 为没有开麦
	public String mpushurl;//开麦链接
	public String type;
	public String pkstyle;//开麦状态  null 为没有开麦
	public String dialog_des;//提示语
	public String micstyle;
	public String d_content;// 对方回复邀请
	public String d_title;// 邀请标题
	public String userid;// 对方主播ID
	public String styletype;// 连麦类型
	public String username;//对方昵称
	public String friendid;//好友id
}
