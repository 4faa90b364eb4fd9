/*
 * Plain holder for a single type string, with no parcel support.
 */
package com.ixretix.uevideo.http.entity;

public class AnimTypeEntity {
	public String type;
}
