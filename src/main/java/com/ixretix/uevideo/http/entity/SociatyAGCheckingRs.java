/*
 * Response holder whose key is a SociatyAGCheckingEntity and whose returnkey is a MessageEntityRs.
 */
package com.ixretix.uevideo.http.entity;

public class SociatyAGCheckingRs extends BaseEntity {
	public String result;
	public MessageEntityRs returnkey;
	public String msg;
	public SociatyAGCheckingEntity key;
}
