/*
 * Result holder carrying a message entity as returnkey and a UserInfoUpDateKey as key.
 */
package com.ixretix.uevideo.http.entity;

public class ModifySociatyInfoRs extends BaseEntity{
	public String result;
	public String msg;
	public MessageEntityRs returnkey;
	public UserInfoUpDateKey key;
}
