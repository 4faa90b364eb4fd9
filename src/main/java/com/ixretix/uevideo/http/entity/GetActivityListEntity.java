package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

/**
 * The activities of a room and the seconds until they are asked for again.
 */
public class GetActivityListEntity {
	public String ptime;
	public ArrayList<GetActivityListItem> alist;
}
