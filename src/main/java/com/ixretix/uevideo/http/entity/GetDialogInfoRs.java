/*
 * Holds result, msg and a GetDialogInfoEntity key on top of BaseEntity.
 */
package com.ixretix.uevideo.http.entity;

public class GetDialogInfoRs extends BaseEntity {

	public String result;
	
	public String msg;

	public GetDialogInfoEntity key;
	
	
}
