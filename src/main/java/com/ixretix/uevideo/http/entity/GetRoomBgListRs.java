package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

/**
* 指令编号：266
* 描述：获取直播间背景列表
* */
public class GetRoomBgListRs extends BaseEntity
{
	/**
	 * 返回结果
	 */
	public String result;

	/**
	 * 返回信息
	 */
	public String msg;

	/**
	 * 返回key
	 */
	public MessageEntityRs returnkey;

	/**
	 * 背景列表List
	 */
	public ArrayList<GetRoomBgListRsEntity> list;
}
