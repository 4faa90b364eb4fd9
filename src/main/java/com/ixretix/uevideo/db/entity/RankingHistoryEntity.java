/*
 * Public-field holder with no behaviour; type is kept as text.
 */
package com.ixretix.uevideo.db.entity;

/**
 * 榜单历史记录（rankinghistory表）。每个int/long/String字段是表中的一列。
 */
public class RankingHistoryEntity {
	public int _id;
	public String userid;
	public String type;
}
