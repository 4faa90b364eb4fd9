package com.ixretix.uevideo.http.entity;

/**
 * The five reward rows of an AG and whether today's reward was taken ("0" no, "1" yes, "2" none).
 */
public class GetAgDRewardInfoRsEntity {
	public String a;
	public String ades;
	public String b;
	public String bdes;
	public String c;
	public String cdes;
	public String d;
	public String ddes;
	public String e;
	public String edes;
	public String isreceive;
}
