/*
 * Reply to the about-app list request: status, message, a returnkey message and the item list.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class AboutAppListRs extends BaseEntity {
	public String result;
	public String msg;
	public MessageEntityRs returnkey;
	public ArrayList<AboutAppListEntity> list;
}
