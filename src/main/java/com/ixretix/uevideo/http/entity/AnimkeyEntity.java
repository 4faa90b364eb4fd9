/*
 * Plain data holder. Its one-argument constructor sets only animurl and leaves the other four
 * fields null.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class AnimkeyEntity {
	public String animurl;
	public String productid;
	public String issanim;
	public String type;
	public ArrayList<AnimTypeEntity> list;

	public AnimkeyEntity(String animurl) {
		this.animurl = animurl;
	}

	public AnimkeyEntity() {
	}

}
