/*
 * Response holding result, msg and a key object with the punish description.
 */
package com.ixretix.uevideo.http.entity;

/**
 * 2单规则列表
 */
public class GetRPunishRs extends BaseEntity {

	public String result;

	public String msg;

	public GetRPunishRsKey key;

}
