/*
 * Holds only the punishdes text carried in a GetRPunishRs key.
 */
package com.ixretix.uevideo.http.entity;

/**
 * 2单规则列表
 */
public class GetRPunishRsKey {

	public String punishdes;

}
