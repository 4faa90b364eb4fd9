package com.ixretix.uevideo.http.entity;

/**
 * The "key" object of the guild info reply: the group's own details, named as in the manage
 * reply (SociatyAGManageRsEntity); isapply "1" offers the join button.
 */
public class GetAgSociatyInfoKey {
	public String groupname;
	public String groupshortname;
	public String grouplevel;
	public String groupvalue;
	public String groupurl;
	public String createtime;
	public String groupdes;
	public String count;
	public String isapply;
}
