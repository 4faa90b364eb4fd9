package com.ixretix.uevideo.http.entity;

/**
 * One row of the settings page.
 */
public class SetListEntity {
	public String type;
	public String ltitle;
	public String ctitle;
	public String rtitle;
}
