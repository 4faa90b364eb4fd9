/*
 * Plain holder of three string fields, with no parceling or behavior.
 */
package com.ixretix.uevideo.http.entity;

/***
 * 多链接处理链接实体
 */
public class MessageLinkEntity {
	public String type;
	public String urltype;
	public String id;
}
