/*
 * Plain row holder with public fields and no methods; only _id is an int, and every other column,
 * the levels and islogin included, is kept as a String.
 */
package com.ixretix.uevideo.db.entity;

/**
 * 已保存的账号（accountmanage表），账号管理和切换账号时使用。每个int/long/String字段是表中的一列。
 */
public class AccountManageEntity {
	public int _id;
	public String userid;
	public String password;
	public String username;
	public String talentlevel;
	public String richeslevel;
	public String role;
	public String headiconurl;
	public String groupid;
	public String aglevel;
	public String agname;
	public String agtype;
	public String agshortname;
	public String islogin;
	public String shinelevel;
	public String pagratio;
	public String pagupneed;
	public String agvaluelevel;
	public String prettycode;
	public String leveltype;
	public String sociatyid;
	public String sociatyshortname;
	public String sociatyvaluelevel;
	public String sociatylevel;
	public String medalmark;
}
