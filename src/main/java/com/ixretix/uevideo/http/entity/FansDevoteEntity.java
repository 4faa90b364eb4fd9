/*
 * Holds one entry of FansDevoteListResult.list as public fields, all Strings except the nested
 * RichKeyEntity richkey. It has no methods and is not Parcelable, so it is set and read field by
 * field.
 */
package com.ixretix.uevideo.http.entity;

public class FansDevoteEntity {
	public String userid;
	public String username;
	public String medalmark;
	public String rankmark;
	public String prettycode;
	public String aglevel;
	public String agshortname;
	public String agtype;
	public String role;
	public String sociatylevel;
	public String sociatyvaluelevel;
	public String sociatyshortname;
	public String agvalue;
	public String groupid;
	public String roomVedioLink;
	public String roomisonline;
	public String richlever;
	public String talentlevel;
	public String leveltype;
	public String shinelevel;
	public String agname;
	public String agheadiconurl;
	public String headiconurl;
	public String roomname;
	public String roomid;
	public String roomricheslevel;
	public String roomrole;
	public String roomtype;
	public String roomtalentlevel;
	public String roomimage;
	public String roomheadiconurl;
	public String agvaluelevel;
	public String rankingNo;
	/**
	 * Only non-String field here; it stays null unless assigned.
	 */
	public RichKeyEntity richkey;
	public String des;
}
