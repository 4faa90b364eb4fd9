/*
 * Plain data holder with four public string fields and no behaviour.
 */
package com.ixretix.uevideo.http.entity;

public class GetBeautifulNumItemEntity {
	public String prettycode;
	public String content;
    public String title;
    public String type;
}
