/*
 * Public-field holder with no behaviour; entity is null until a caller sets it.
 */
package com.ixretix.uevideo.db.entity;

import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

/**
 * 最近浏览的房间（recentlyread表）：房间的String字段加上my_id和systemtime各成一列。
 */
public class RecentlyReadEntity {
	public int _id;
	public String my_id;
	public String systemtime;
	public ChatroomRsEntity entity;
}
