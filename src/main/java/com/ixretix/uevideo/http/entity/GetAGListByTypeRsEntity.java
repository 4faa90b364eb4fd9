/*
 * Plain holder of one row's strings: its group id, names, description, head icon URL and levels,
 * plus three sociaty fields.
 */
package com.ixretix.uevideo.http.entity;

/**
 * One AG of the AG list.
 */
public class GetAGListByTypeRsEntity {
	public String groupid;
	public String agname;
	public String agshortname;
	public String agdes;
	public String agheadiconurl;
	public String aglevel;
	public String leveltype;
	public String sociatylevel;
	public String sociatyshortname;
	public String sociatyvaluelevel;
}
