/*
 * Public-field holder with no behaviour; rlevel, tlevel and isreg are Strings, not numbers.
 */
package com.ixretix.uevideo.db.entity;

/**
 * 留存记录（retention表）。每个int/long/String字段是表中的一列。
 */
public class RetentionEntity {
	public int _id;
	public String uid;
	public String rlevel;
	public String rid;
	public String tlevel;
	public String type;
	public String isreg;
}
