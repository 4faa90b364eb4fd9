package com.ixretix.uevideo.http.entity;

/**
 * The state of a praise after the request.
 */
public class DynamicPraiseEntity {
	public String type;
}
