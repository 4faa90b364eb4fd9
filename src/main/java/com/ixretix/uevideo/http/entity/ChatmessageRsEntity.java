package com.ixretix.uevideo.http.entity;

/**
 * How a chat message was taken: whether it was sent (issend), withdrawn (iscancel), its type and its content.
 */
public class ChatmessageRsEntity {
	public String content;
	public String iscancel;
	public String issend;
	public String type;
}
