/*
 * Plain holder of two strings, time and des, with no parcel support.
 */
package com.ixretix.uevideo.http.entity;

public class PkAcceptEntity {
	
	public String time;
	public String des;
}
