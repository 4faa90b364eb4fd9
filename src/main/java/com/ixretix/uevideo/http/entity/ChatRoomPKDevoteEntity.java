package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

/**
 * The contributors of one side of a PK.
 */
public class ChatRoomPKDevoteEntity {
	public ArrayList<AlistBean> alist;

	/**
	 * One contributor: the user, the head picture and the value given.
	 */
	public static class AlistBean {
		private String userid;
		private String headurl;
		private String value;

		public String getUserid() {
			return userid;
		}

		public String getHeadurl() {
			return headurl;
		}

		public String getValue() {
			return value;
		}
	}
}
