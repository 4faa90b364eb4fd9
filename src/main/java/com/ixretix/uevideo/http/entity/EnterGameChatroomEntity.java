package com.ixretix.uevideo.http.entity;

/**
 * Whether the game room can be entered: its head count and limit, and the seconds left of a kick or chat ban.
 */
public class EnterGameChatroomEntity {
	public String count;
	public String max_count;
	public String kicktime;
	public String banchattime;
}
