/*
 * Plain holder for a task key's type and isshow strings.
 */
package com.ixretix.uevideo.http.entity;

public class DailyTaskKey {
	public String type;
	public String isshow;
}
