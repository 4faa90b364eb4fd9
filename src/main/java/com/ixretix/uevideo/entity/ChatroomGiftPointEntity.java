package com.ixretix.uevideo.entity;

/**
 * One point of a gift figure, in screen coordinates.
 */
public class ChatroomGiftPointEntity {

	private float x;
	private float y;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
