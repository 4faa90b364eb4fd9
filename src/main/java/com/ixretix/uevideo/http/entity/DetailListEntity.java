/*
 * Plain holder for one detail row's sign and title.
 */
package com.ixretix.uevideo.http.entity;

public class DetailListEntity{
	
	public String	sign;
	public String	title;
	
}
