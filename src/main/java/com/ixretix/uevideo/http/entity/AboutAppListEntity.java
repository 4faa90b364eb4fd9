/*
 * One item of the AboutAppListRs list: a type, a url and a title.
 */
package com.ixretix.uevideo.http.entity;

public class AboutAppListEntity {
	public String type;
	public String url;
	public String title;
}
