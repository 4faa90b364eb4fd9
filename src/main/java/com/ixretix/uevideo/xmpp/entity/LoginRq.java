/*
 * Login request fields. XmppManager reads userId and userPwd as the XMPP credentials.
 */
package com.ixretix.uevideo.xmpp.entity;

public class LoginRq extends BaseRequest{
	public String userId;
	public String version;
	public String userDeviceType;
	public String userPwd;

}
