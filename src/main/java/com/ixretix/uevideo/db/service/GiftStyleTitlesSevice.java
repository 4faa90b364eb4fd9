/*
 * Loads the saved gift-category tabs from giftstyle_title in _id order through the shared
 * MyDbHelper, copied from DB_CommonData when constructed.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GiftStyleTitleEntity;

import java.util.ArrayList;

/**
 * 礼物分类标题表（giftstyle_title）的操作
 */
public class GiftStyleTitlesSevice {

	private MyDbHelper myDB;

	public GiftStyleTitlesSevice() {
		myDB = DB_CommonData.myDB;
	}

	/**
	 * 保存的礼物分类标题，按保存的顺序；没有保存时返回null（礼物面板就用默认的四个分类）
	 */
	public ArrayList<GiftStyleTitleEntity> getInitConfList() {
		ArrayList<GiftStyleTitleEntity> list = new ArrayList<GiftStyleTitleEntity>();
		Cursor cursor = null;
		try {
			if (myDB == null) {
				return null;
			}
			// Only three columns are selected, so indexes 0, 1 and 2 line up with _id, tabname and
			// ptype.
			cursor = myDB.rawQuery("select _id,tabname,ptype from giftstyle_title order by _id", null);
			while (cursor.moveToNext()) {
				GiftStyleTitleEntity entity = new GiftStyleTitleEntity();
				entity._id = cursor.getInt(0);
				entity.tabname = cursor.getString(1);
				entity.ptype = cursor.getString(2);
				list.add(entity);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// An empty table and a missing helper both give null, so callers cannot tell them apart.
		return list.isEmpty() ? null : list;
	}
}
