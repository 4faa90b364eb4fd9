package com.ixretix.uevideo.http.entity;

/**
 * One activity: its icon, texts and the page or action it opens.
 */
public class GetActivityListItem {
	public String activityicon;
	public String activityurl;
	public String content1;
	public String content2;
	public MessageEntityRs returnkey;
}
