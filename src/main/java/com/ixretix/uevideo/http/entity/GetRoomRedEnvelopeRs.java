package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

/**
* 指令编号：241
* 描述：获取直播间红包
* */
public class GetRoomRedEnvelopeRs extends BaseEntity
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
	 * 红包列表
	 */
	public ArrayList<RedInfoEntity> redlist;
}
