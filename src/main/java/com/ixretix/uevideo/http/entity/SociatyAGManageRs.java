/*
 * Plain response holder whose key is a SociatyAGManageRsEntity and whose returnkey is a
 * MessageEntityRs.
 */
package com.ixretix.uevideo.http.entity;

/**
 * 家族管理响应Response
 */
public class SociatyAGManageRs extends BaseEntity {
	public String result;
	public MessageEntityRs returnkey;
	public String msg;
	public SociatyAGManageRsEntity key;
}
