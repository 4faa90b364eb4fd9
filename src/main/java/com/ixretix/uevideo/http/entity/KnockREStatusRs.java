/*
 * Response holder that pairs the result and msg strings with a returnkey message and a status key.
 */
package com.ixretix.uevideo.http.entity;

public class KnockREStatusRs extends BaseEntity {

	public String result;
	public String msg;
	public MessageEntityRs returnkey;
	public KnockREStatusKey key;

}
