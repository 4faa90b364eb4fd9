package com.ixretix.uevideo.http.entity;

/**
 * Whether the special gift dialog is open ("2") and its content as JSON.
 */
public class GetDGiftListKeyEntity {
	public String isfopen;
	public String specialdialogjson;
}
