/*
 * Extends AnimkeyEntity with four more public fields; like its parent, it is not Parcelable.
 */
package com.ixretix.uevideo.http.entity;

public class AnimkeyEntityExp extends AnimkeyEntity {
	public String roomVedioLink;// # 会员房间地址
	public String roomtype;// # 礼物类型
	public String[] bodys;// 本次展示礼物人id
	public String isadd;// 是否连送
}
